/*
 * Province entry for a picker, where the picker row shows name. Each province holds a list of
 * cities, and each city lists its area names as plain strings.
 */
package com.tormevo.jiushuixunjia.login.myClass;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

//省份（province.json）
public class Three_Sort implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
