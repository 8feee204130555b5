/*
 * Lists the service categories, each holding the Android string resource id used for its label.
 */
package net.dorlevik.etrip.enums;

import net.dorlevik.etrip.R;

/**
 * 服务类别
 *
 */
public enum ServiceType {

    TAXI(R.string.main_taxi_btn), //出租车(快车)
    CHAUFFEURED_CAR(R.string.main_car_btn), //约租车*
    BUS(R.string.main_bus_btn), //公交车*
    TRUCK(R.string.main_truck_btn), //拉货车*
    INTERCITY(R.string.main_intercity_btn), //城际出行*
    INSTEAD(R.string.main_instead_btn), //任务服务*
    CHARTER_BUS(R.string.main_charter_bus_btn), //包车租车*
    RENTAL(R.string.main_rental_btn);//自驾租车*


    private int stringId;

    ServiceType(int stringId) {
        this.stringId = stringId;
    }

    public int getStringId(){
        return stringId;
    }

    /**
     * Enum constants are single shared instances, so changing the id here changes the label
     * everywhere that constant is used.
     */
    public void setStringId(int stringId){
        this.stringId = stringId;
    }

}
