// Stand-in for the IndexableRecyclerView library (me.yokeyword:indexablerecyclerview, not served): holds the
// entries, sorts them by the first letter of their index field (pinyin for Chinese names, "#" for the rest) and
// lays them out as title rows followed by their entries.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the given entries into a flat list of title and entry rows for IndexableLayout:
 * notifyDataSetChanged writes each entry's upper-case pinyin back to it, keys it by the first
 * letter (anything not A to Z becomes "#", sorted last), sorts by letter and then by full pinyin,
 * and puts a title row before each new letter.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    /** One row: a title (entity null) or an entity with its position in the data given. */
    static class Row<T> {
        final String title;
        final T entity;
        final int originalPosition;

        Row(String title, T entity, int originalPosition) {
            this.title = title;
            this.entity = entity;
            this.originalPosition = originalPosition;
        }
    }

    private List<T> datas = new ArrayList<>();
    final List<Row<T>> rows = new ArrayList<>();
    OnItemContentClickListener<T> contentClickListener;
    IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    public void notifyDataSetChanged() {
        rows.clear();
        List<Object[]> keyed = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            T entity = datas.get(i);
            String field = entity.getFieldIndexBy() == null ? "" : entity.getFieldIndexBy();
            String pinyin = Pinyin.toPinyin(field, "").toUpperCase();
            entity.setFieldPinyinIndexBy(pinyin);
            String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            if (!letter.matches("[A-Z]")) {
                letter = "#";
            }
            keyed.add(new Object[]{letter, pinyin, i});
        }
        Collections.sort(keyed, (a, b) -> {
            String la = (String) a[0], lb = (String) b[0];
            if (!la.equals(lb)) {
                return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
            }
            return ((String) a[1]).compareTo((String) b[1]);
        });
        String current = null;
        for (Object[] k : keyed) {
            if (!k[0].equals(current)) {
                current = (String) k[0];
                rows.add(new Row<T>(current, null, -1));
            }
            int i = (Integer) k[2];
            rows.add(new Row<T>(null, datas.get(i), i));
        }
        if (layout != null) {
            layout.dataChanged();
        }
    }
}
