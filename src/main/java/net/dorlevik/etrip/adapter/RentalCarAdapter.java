/*
 * Binds RentalCar items to rows of item_rental_car through the BaseAdapter holder scheme. The four
 * views are found once per inflated row and refilled for each position.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.vo.RentalCar;

/**
 * Car model rows of the rental screen: picture, model, shift/seats/displacement and daily rent.
 */
public class RentalCarAdapter extends BaseAdapter<RentalCar, RentalCarAdapter.ViewHolder> {

    public RentalCarAdapter(Context context, List<RentalCar> cars) {
        super(context, cars, R.layout.item_rental_car);
    }

    @Override
    protected ViewHolder onCreateViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) view.findViewById(R.id.item_rental_car_image);
        holder.model = (TextView) view.findViewById(R.id.item_rental_car_model);
        holder.info = (TextView) view.findViewById(R.id.item_rental_car_info);
        holder.rent = (TextView) view.findViewById(R.id.item_rental_car_rent);
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        RentalCar car = list.get(position);
        holder.image.setImageResource(car.getDrawableId());
        holder.model.setText(car.getModel());
        // Shift, seats and displacement fill the item_rental_car_info string's arguments in that
        // order.
        holder.info.setText(context.getString(R.string.item_rental_car_info,
                car.getShift(), car.getSeat(), car.getDisplacement()));
        // The rent is formatted by the item_rental_car_rent string.
        holder.rent.setText(context.getString(R.string.item_rental_car_rent, car.getRent()));
    }

    /**
     * Holds the row's four views so that binding skips findViewById.
     */
    class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView image;
        TextView model;
        TextView info;
        TextView rent;
    }
}
