package unnamed;

/**
 * 数据持有类.
 */
public final class DataHolder {
    /**
     * Set once in the constructor and never replaced.
     */
    public final SelectableItem data;

    /**
     * 构造函数
     *
     * @param selectableItem 选择项
     */
    public DataHolder(SelectableItem selectableItem) {
        this.data = selectableItem;
    }
}
