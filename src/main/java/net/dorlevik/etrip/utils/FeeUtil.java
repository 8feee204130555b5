package net.dorlevik.etrip.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dorlevik.etrip.service.OrderManager;
import net.dorlevik.etrip.vo.FeeStrategy;

/**
 * Fare answers from the fee strategies that OrderManager holds: the estimate of a trip, the
 * retainer fee and the tips a kind of car takes.
 */
public class FeeUtil {

    private static FeeUtil instance;

    private FeeUtil() {
    }

    public static FeeUtil getInstance() {
        if (instance == null) {
            instance = new FeeUtil();
        }
        return instance;
    }

    /** The strategy of this kind of car, or null if none is loaded. */
    private FeeStrategy getStrategy(int carType) {
        List<FeeStrategy> strategies = OrderManager.getInstance().getFeeStrategies();
        if (strategies != null) {
            for (FeeStrategy strategy : strategies) {
                if (strategy.getCarType() != null && strategy.getCarType() == carType) {
                    return strategy;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the retainer fee of this kind of car, hands it to OrderManager (null when there is
     * none) and returns it.
     */
    public Float getRetainerFee(Integer carType) {
        FeeStrategy strategy = carType == null ? null : getStrategy(carType);
        Float fee = strategy == null ? null : strategy.getRetainerFee();
        OrderManager.getInstance().setRetainerFee(fee);
        return fee;
    }

    /**
     * The fare of a trip of km kilometres at the current time of day, in yuan with one decimal:
     * the start price for the first startMile km, unitPrice for each km after, and emptyExCost
     * on top for each km past emptyMile; night prices between timeMax and timeMin. "--" if the
     * kind of car has no strategy.
     */
    public String getEstimatePrice(int carType, double km) {
        FeeStrategy s = getStrategy(carType);
        if (s == null) {
            return "--";
        }
        boolean night = isNight(s);
        double startPrice = night ? s.getNightStartPrice() : s.getStartPrice();
        double unitPrice = night ? s.getNightUnitPrice() : s.getUnitPrice();
        double emptyExCost = night ? s.getNightEmptyExCost() : s.getEmptyExCost();
        double price = startPrice + Math.max(0, km - s.getStartMile()) * unitPrice;
        if (s.getEmptyMile() > 0) {
            price += Math.max(0, km - s.getEmptyMile()) * emptyExCost;
        }
        return new DecimalFormat("0.0").format(price);
    }

    /** Night runs from timeMax to timeMin of the next day (minutes since midnight). */
    private boolean isNight(FeeStrategy s) {
        if (s.getTimeMin() == null || s.getTimeMax() == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minute < s.getTimeMin() || minute >= s.getTimeMax();
    }

    public boolean isSupportTip(int carType) {
        return !getTipList(carType).isEmpty();
    }

    /** The first tip of the list, "0" when the kind of car takes none. */
    public String getDefaultTip(int carType) {
        List<String> tips = getTipList(carType);
        return tips.isEmpty() ? "0" : tips.get(0);
    }

    /** The tips (whole yuan, as text) this kind of car takes; empty when none. */
    public List<String> getTipList(int carType) {
        List<String> tips = new ArrayList<>();
        FeeStrategy s = getStrategy(carType);
        if (s != null && !TextUtils.isEmpty(s.getTipList())) {
            for (String tip : s.getTipList().split(",")) {
                if (!tip.trim().isEmpty()) {
                    tips.add(tip.trim());
                }
            }
        }
        return tips;
    }
}
