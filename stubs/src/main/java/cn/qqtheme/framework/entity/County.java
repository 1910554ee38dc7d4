// Stand-in for the AndroidPicker library (cn.qqtheme.framework.entity.County), which no registry
// serves: a county, the level whose id is sent with an address.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
