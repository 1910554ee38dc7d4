// Stand-in for the AndroidPicker library (cn.qqtheme.framework.entity.Province), which no registry
// serves: a province with its cities.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {

    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }
}
