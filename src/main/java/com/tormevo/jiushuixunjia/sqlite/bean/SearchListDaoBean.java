/*
 * Pairs a boxed search id, which may be null, with a search string, in the shape of the two
 * columns of the searchlist table.
 */
package com.tormevo.jiushuixunjia.sqlite.bean;

public class SearchListDaoBean {

    private Integer search_id;
    private String searchTitle;

    public SearchListDaoBean(Integer search_id, String searchTitle) {
        this.search_id = search_id;
        this.searchTitle = searchTitle;
    }

    public Integer getSearch_id() {
        return search_id;
    }

    public void setSearch_id(Integer search_id) {
        this.search_id = search_id;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }
}
