/*
 * Wraps one group's category list; each nested Category has an id, title, image, jump_type and
 * child count.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 材料百科的一组分类
 */
public class EncyclopediaBean {
    private ArrayList<Category> categoryList;

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * jump_type 决定进入的页面
     */
    public static class Category {
        private int id;
        private String title;
        private String img_url;
        private int jump_type;
        /**
         * An int count kept on its own, since this class holds no child items to count.
         */
        private int childCount;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getJump_type() {
            return jump_type;
        }

        public int getChildCount() {
            return childCount;
        }
    }
}
