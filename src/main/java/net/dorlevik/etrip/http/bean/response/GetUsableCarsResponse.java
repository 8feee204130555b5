/*
 * Nearby cars as CarInfo entries; the cars list is null when absent.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.CarInfo;

public class GetUsableCarsResponse extends HttpResponse {

    private List<CarInfo> cars;

    public List<CarInfo> getCars() {
        return cars;
    }
}
