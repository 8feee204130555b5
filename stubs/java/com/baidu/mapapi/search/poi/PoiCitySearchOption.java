// Stand-in for the Baidu map SDK's PoiCitySearchOption (not served here): a keyword search in a city, one page.
package com.baidu.mapapi.search.poi;

public final class PoiCitySearchOption {
    String city;
    String keyword;
    int pageCapacity = 10;
    int pageNum;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    /** 0 is the first page. */
    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
