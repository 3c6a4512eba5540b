/*
 * Carries a search response: an integer status code and one result with five groups, for articles,
 * events, exhibitions, exhibits and venues. Each group has a title, the model name its items open,
 * and a list of id and title items. The screen showing the groups stores its own index in each
 * group through setGroupId, and uses getChildCount and hasData to size them.
 */
package com.zenratra.gxmb.model;

import java.util.List;

/**
 * Search results (search), one group per kind of item.
 */
public class SearchModel {
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private CommonEntity articles;
        private CommonEntity events;
        private CommonEntity exhibitions;
        private CommonEntity exhibits;
        private CommonEntity venues;

        public CommonEntity getArticles() {
            return articles;
        }

        public CommonEntity getEvents() {
            return events;
        }

        public CommonEntity getExhibitions() {
            return exhibitions;
        }

        public CommonEntity getExhibits() {
            return exhibits;
        }

        public CommonEntity getVenues() {
            return venues;
        }

        /**
         * One group: its title, the model its items open and the items found.
         */
        public static class CommonEntity {
            private String title;
            private String model;
            private List<ListEntity> list;
            /**
             * Set by the screen that shows the groups; not part of the answer.
             */
            private transient int groupId;

            public String getTitle() {
                return title;
            }

            public String getModel() {
                return model;
            }

            public List<ListEntity> getList() {
                return list;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public boolean hasData() {
                return getChildCount() > 0;
            }

            /**
             * A null list counts as zero items, so a group without a list gives 0 here and false
             * from hasData instead of throwing; a list of 3 items gives 3.
             */
            public int getChildCount() {
                return list == null ? 0 : list.size();
            }
        }

        /**
         * An item is only an id and a title; the page it opens follows from its group's model.
         */
        public static class ListEntity {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
