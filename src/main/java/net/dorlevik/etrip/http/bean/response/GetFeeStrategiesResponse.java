/*
 * Reply holding the FeeStrategy list; it is null rather than an empty list if the server omits it.
 */
package net.dorlevik.etrip.http.bean.response;

import java.util.List;

import net.dorlevik.etrip.vo.FeeStrategy;

public class GetFeeStrategiesResponse extends HttpResponse {

    private List<FeeStrategy> feeStrategies;

    public List<FeeStrategy> getFeeStrategies() {
        return feeStrategies;
    }
}
