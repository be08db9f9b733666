/*
 * Holds a two-level tree: the top object carries errCode, errDesc, total and subtotal as strings
 * plus a list of Databean, and each Databean carries a list of Tablebean. Databean and Tablebean
 * share the four TYPE_ fields, and Databean adds the TABLE list. Fields have package access, so
 * classes in this package can read and write them without going through the accessors. Each
 * toString embeds its children: printing the top object prints every Databean, which in turn
 * prints every Tablebean.
 */
package com.raldelin.standard.domain;

import java.util.List;

public class XuanKeSerarch {
    String errCode;
    String errDesc;
    /**
     * total and subtotal are Strings, unlike the int totals in ZhiBoDomain, so any arithmetic on
     * them needs a parse first.
     */
    String total;
    String subtotal;
    List<Databean> data;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and data is rendered by the List's own
        // toString. A null string field prints as 'null' inside quotes, while a null list prints
        // as plain null.
        return "XuanKeSerarch{" +
                "errCode='" + errCode + '\'' +
                ", errDesc='" + errDesc + '\'' +
                ", total='" + total + '\'' +
                ", subtotal='" + subtotal + '\'' +
                ", data=" + data +
                '}';
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public List<Databean> getData() {
        return data;
    }

    public void setData(List<Databean> data) {
        this.data = data;
    }

    /**
     * Only an all-arguments constructor exists, so every instance is built with all five values.
     * The constructor accepts null for TABLE, which later leaves getTABLE returning null.
     */
    public static class Databean{

        int TYPE_ID;
        String TYPE_SORT;
        int TYPE_PID;
        String TYPE_NAME;
        List<Tablebean> TABLE;

        public Databean(int TYPE_ID, String TYPE_SORT, int TYPE_PID, String TYPE_NAME, List<Tablebean> TABLE) {
            this.TYPE_ID = TYPE_ID;
            this.TYPE_SORT = TYPE_SORT;
            this.TYPE_PID = TYPE_PID;
            this.TYPE_NAME = TYPE_NAME;
            this.TABLE = TABLE;
        }

        public int getTYPE_ID() {
            return TYPE_ID;
        }

        public void setTYPE_ID(int TYPE_ID) {
            this.TYPE_ID = TYPE_ID;
        }

        public String getTYPE_SORT() {
            return TYPE_SORT;
        }

        public void setTYPE_SORT(String TYPE_SORT) {
            this.TYPE_SORT = TYPE_SORT;
        }

        public int getTYPE_PID() {
            return TYPE_PID;
        }

        public void setTYPE_PID(int TYPE_PID) {
            this.TYPE_PID = TYPE_PID;
        }

        public String getTYPE_NAME() {
            return TYPE_NAME;
        }

        public void setTYPE_NAME(String TYPE_NAME) {
            this.TYPE_NAME = TYPE_NAME;
        }

        public List<Tablebean> getTABLE() {
            return TABLE;
        }

        @Override
        public String toString() {
            // For example, TYPE_ID 5, TYPE_SORT "2", TYPE_PID 0, TYPE_NAME "A" and an empty
            // ArrayList for TABLE print as Databean{TYPE_ID=5, TYPE_SORT='2', TYPE_PID=0,
            // TYPE_NAME='A', TABLE=[]}.
            return "Databean{" +
                    "TYPE_ID=" + TYPE_ID +
                    ", TYPE_SORT='" + TYPE_SORT + '\'' +
                    ", TYPE_PID=" + TYPE_PID +
                    ", TYPE_NAME='" + TYPE_NAME + '\'' +
                    ", TABLE=" + TABLE +
                    '}';
        }

        public void setTABLE(List<Tablebean> TABLE) {
            this.TABLE = TABLE;
        }


        /**
         * Has the same four fields as Databean but no child list, so the tree stops at this level.
         * It is also constructed only with all four values.
         */
        public static class Tablebean{

            int TYPE_ID;
            String TYPE_SORT;
            int TYPE_PID;
            String TYPE_NAME;

            public Tablebean(int TYPE_ID, String TYPE_SORT, int TYPE_PID, String TYPE_NAME) {
                this.TYPE_ID = TYPE_ID;
                this.TYPE_SORT = TYPE_SORT;
                this.TYPE_PID = TYPE_PID;
                this.TYPE_NAME = TYPE_NAME;
            }

            public int getTYPE_ID() {
                return TYPE_ID;
            }

            public void setTYPE_ID(int TYPE_ID) {
                this.TYPE_ID = TYPE_ID;
            }

            public String getTYPE_SORT() {
                return TYPE_SORT;
            }

            public void setTYPE_SORT(String TYPE_SORT) {
                this.TYPE_SORT = TYPE_SORT;
            }

            public int getTYPE_PID() {
                return TYPE_PID;
            }

            public void setTYPE_PID(int TYPE_PID) {
                this.TYPE_PID = TYPE_PID;
            }

            public String getTYPE_NAME() {
                return TYPE_NAME;
            }

            public void setTYPE_NAME(String TYPE_NAME) {
                this.TYPE_NAME = TYPE_NAME;
            }

            @Override
            public String toString() {
                // Ints print bare and strings in single quotes, the same format Databean uses, so
                // nested output reads uniformly inside a Databean's TABLE=[...] section.
                return "Tablebean{" +
                        "TYPE_ID=" + TYPE_ID +
                        ", TYPE_SORT='" + TYPE_SORT + '\'' +
                        ", TYPE_PID=" + TYPE_PID +
                        ", TYPE_NAME='" + TYPE_NAME + '\'' +
                        '}';
            }
        }
    }
}
