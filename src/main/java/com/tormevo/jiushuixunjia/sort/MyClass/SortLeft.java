/*
 * Builds a four-level category tree. SortLeft holds a brand and a list of SortRight series; each
 * series holds SortRightYear entries, and each of those holds SortRightYearData items with title,
 * spec and max_price. SortLeft and SortRightYear each carry a selection flag that changes only
 * through its setter, while the rest of the tree is fixed after construction. The top and bottom
 * levels return only the first entry of their picture lists, and only SortRightYearData is
 * Serializable.
 */
package com.tormevo.jiushuixunjia.sort.MyClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SortLeft {

    private String id;
    private String type;
    private String brand;
    private String status;
    private String del;
    /**
     * Stored as a list but read as a single string, because getPic returns element 0.
     */
    private ArrayList<String> pic;
    private String content;
    /**
     * getChild returns this same list, so edits made through it change this node.
     */
    private ArrayList<SortRight> child;
    /**
     * Selection state separate from the data; it starts from the constructor argument and changes
     * only through setSeleter.
     */
    private boolean isSeleter;

    public SortLeft(String id, String type, String brand, String status, String del, ArrayList<String> pic, String content, ArrayList<SortRight> child, boolean isSeleter) {
        this.id = id;
        this.type = type;
        this.brand = brand;
        this.status = status;
        this.del = del;
        this.pic = pic;
        this.content = content;
        this.child = child;
        this.isSeleter = isSeleter;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Needs at least one picture: an empty list throws IndexOutOfBoundsException and a null list
     * throws NullPointerException.
     */
    public String getPic() {
        return pic.get(0);
    }

    public String getContent() {
        return content;
    }

    public ArrayList<SortRight> getChild() {
        return child;
    }

    public boolean isSeleter() {
        return isSeleter;
    }

    public void setSeleter(boolean seleter) {
        isSeleter = seleter;
    }

    /**
     * Second level, one series with its year entries. It has no selection flag and exposes only
     * series and the child list.
     */
    public static class SortRight {

        private String id;
        private String brand;
        private String series;
        private ArrayList<String> pic;
        private String status;
        private String del;
        /**
         * Declared as List while the parent holds an ArrayList, so any List implementation can be
         * passed here.
         */
        private List<SortRightYear> child;

        public SortRight(String id, String brand, String series, ArrayList<String> pic, String status, String del, List<SortRightYear> child) {
            this.id = id;
            this.brand = brand;
            this.series = series;
            this.pic = pic;
            this.status = status;
            this.del = del;
            this.child = child;
        }

        public String getSeries() {
            return series;
        }

        public List<SortRightYear> getChild() {
            return child;
        }

        public static class SortRightYear {

            private String id;
            private String series;
            private ArrayList<String> pic;
            private String years;
            private String status;
            private String del;
            private List<SortRightYearData> child;
            /**
             * false after either constructor; only setSelect changes it.
             */
            private boolean select;

            /**
             * Short form with only id and years. series, pic, status, del and child stay null, so
             * getChild returns null for entries built this way.
             */
            public SortRightYear(String id, String years) {
                this.id = id;
                this.years = years;
            }

            /**
             * Full form that includes the data items; select still starts as false.
             */
            public SortRightYear(String id, String series, ArrayList<String> pic, String years, String status, String del, List<SortRightYearData> child) {
                this.id = id;
                this.series = series;
                this.pic = pic;
                this.years = years;
                this.status = status;
                this.del = del;
                this.child = child;
            }

            public String getId() {
                return id;
            }

            public String getYears() {
                return years;
            }

            public List<SortRightYearData> getChild() {
                return child;
            }

            public boolean getSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            /**
             * Leaf item, Serializable so one item can be put whole into an Intent or Bundle. Its
             * pic field is an ArrayList of strings, which is itself Serializable.
             */
            public static class SortRightYearData implements Serializable {

                private String id;
                private String years;
                private String title;
                private String spec;
                /**
                 * max_price is kept as text, so ordering items by price needs parsing.
                 */
                private String max_price;
                private String status;
                private String del;
                private ArrayList<String> pic;

                public SortRightYearData(String id, String years, String title, String spec, String max_price, String status, String del, ArrayList<String> pic) {
                    this.id = id;
                    this.years = years;
                    this.title = title;
                    this.spec = spec;
                    this.max_price = max_price;
                    this.status = status;
                    this.del = del;
                    this.pic = pic;
                }

                public String getId() {
                    return id;
                }

                public String getYears() {
                    return years;
                }

                public String getTitle() {
                    return title;
                }

                public String getSpec() {
                    return spec;
                }

                public String getMax_price() {
                    return max_price;
                }

                /**
                 * Same first-picture rule as SortLeft.getPic: the list must be non-null and
                 * non-empty.
                 */
                public String getPic() {
                    return pic.get(0);
                }
            }
        }
    }
}
