/*
 * A persisted monthly statistics record: month, year, order count, total sum and two average
 * prices, stored in the statistics_items table. parseJson turns a server JSON object into these
 * values and passes them to the six-argument constructor, which saves the row at once, so every
 * parsed item is written to the database. The no-argument constructor is used for loading rows,
 * and the getters expose the values read-only.
 */
package com.zenberel.delivery.client.model;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.zenberel.delivery.client.ui.utils.ParseUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "statistics_items")
public class StatisticsItem extends Model implements Serializable {

    /**
     * The fields are package-private so that the model filler in the same package can read and
     * write them directly.
     */
    @Column(name = "sum")
    double sum;
    @Column(name = "month")
    int month;
    @Column(name = "count")
    int count;
    @Column(name = "averageOrderPrice")
    double averageOrderPrice;
    @Column(name = "averageAddressPrice")
    double averageAddressPrice;
    @Column(name = "year")
    int year;

    /**
     * Reserved default constructor for ActiveAndroid
     */
    public StatisticsItem() {
    }

    /**
     * Callers must pass arguments in the order month, year, count, sum, address average, order
     * average, which differs from the field order.
     */
    public StatisticsItem(int month,
                          int year,
                          int count,
                          double sum,
                          double averageAddressPrice,
                          double averageOrderPrice) {
        this.month = month;
        this.year = year;
        this.count = count;
        this.sum = sum;
        this.averageAddressPrice = averageAddressPrice;
        this.averageOrderPrice = averageOrderPrice;
        // save runs after every field is assigned, so the stored row holds the values given here.
        this.save();
    }

    /* static */
    private static final long serialVersionUID = -1752813063065745059L;
    private static final String TAG = StatisticsItem.class.getSimpleName();

    /**
     * Парсинг JSON; отсутствующие month и year дают -1
     *
     * @throws org.json.JSONException
     */
    public static StatisticsItem parseJson(JSONObject jsonItem) throws JSONException {
        // -1 marks a missing or null month or year. For example,
        // {"count":3,"sum":90,"avg":30,"avg_address":15} yields month -1 and year -1.
        int month = -1;
        int year  = -1;

        if(!jsonItem.isNull("month")){
            month = ParseUtils.objToInt(jsonItem.get("month"));
        }

        if(!jsonItem.isNull("year")){
            year = ParseUtils.objToInt(jsonItem.get("year"));
        }

        // These keys are required: JSONObject.get throws a JSONException when a key is absent.
        // Note that the JSON keys "avg_address" and "avg" differ from the column names.
        int count = ParseUtils.objToInt(jsonItem.get("count"));
        double sum = ParseUtils.objToDouble(jsonItem.get("sum"));
        double averageAddressPrice = ParseUtils.objToDouble(jsonItem.get("avg_address"));
        double averageOrderPrice = ParseUtils.objToDouble(jsonItem.get("avg"));

        return new StatisticsItem(month, year, count, sum, averageAddressPrice, averageOrderPrice);
    }

    public double getAverageOrderPrice() {
        return averageOrderPrice;
    }

    public double getAverageAddressPrice() {
        return averageAddressPrice;
    }

    public double getSum() {
        return sum;
    }

    public int getCount() {
        return count;
    }

    public int getMonth() {
        return month;
    }

    public int getYear(){
        return year;
    }
}
