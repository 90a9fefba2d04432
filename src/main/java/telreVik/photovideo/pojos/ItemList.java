package telreVik.photovideo.pojos;

/**
 * A row of the picture list: a folder (title is its name, data the path of one picture in it) or
 * a picture (title is its file name, data its path). Two rows with the same title are equal, which
 * groups pictures into folders and keeps a picture from being picked twice.
 */
public class ItemList implements Comparable<ItemList> {
    public String title;
    public String data;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemList)) {
            return false;
        }
        String otro = ((ItemList) o).title;
        return title == null ? otro == null : title.equals(otro);
    }

    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }

    /**
     * By title, ignoring case, with a missing title first.
     */
    @Override
    public int compareTo(ItemList o) {
        return (title == null ? "" : title).compareToIgnoreCase(o.title == null ? "" : o.title);
    }
}
