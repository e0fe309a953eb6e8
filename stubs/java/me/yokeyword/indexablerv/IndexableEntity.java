// Stand-in for the IndexableRecyclerView library (me.yokeyword:indexablerecyclerview, not served): an entry that
// an IndexableAdapter groups by the first letter of its index field.
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
