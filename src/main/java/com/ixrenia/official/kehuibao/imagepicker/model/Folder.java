package com.ixrenia.official.kehuibao.imagepicker.model;

import java.util.List;

/**
 * A gallery folder: its name, its path (two folders are the same when their paths are equal), its
 * cover (the newest picture) and its pictures.
 */
public class Folder {
    private String name;
    private String path;
    private Image cover;
    private List<Image> imageList;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public Image getCover() { return cover; }
    public void setCover(Image cover) { this.cover = cover; }
    public List<Image> getImageList() { return imageList; }
    public void setImageList(List<Image> imageList) { this.imageList = imageList; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Folder)) return false;
        return path != null && path.equals(((Folder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
