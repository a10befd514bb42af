/*
 * Binds one delivery point of an order into a row of the order detail list. setAddress stores the
 * point and calls refresh. refresh also reads the inherited order, for connector lines, order type
 * and status, so the order must be set before a non-null address is. refresh shows or hides each
 * optional field by whether it is empty, colours the number circle and connector lines by visited
 * state, and builds the required time-window text. setCourierArrival may then replace that text
 * and sets its label, and setWaitingFee fills the paid-waiting row. Photo-link taps go to the
 * Listener, and the call icon dials the number shown.
 */
package com.zenberel.delivery.client.ui.orders.detail.viewholders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.localization.SharedDateFormatter;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.order.OrderFormType;
import com.zenberel.delivery.client.model.order.OrderStatus;
import com.zenberel.delivery.client.model.order.WaitingFee;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Вью-холдер для точки заказа
 */
public class AddressViewHolder extends AbstractViewHolder {
    // Вью для адреса
    private TextView addressTextView;

    // Вью для времени
    private TextView timeRangeLabelTextView;
    /**
     * Written twice per refresh: first with the required window, then possibly overwritten by
     * setCourierArrival.
     */
    private TextView timeRangeTextView;
    // телефон точки
    private TextView phoneNumberTextView;
    // иконка для звонка на телефон
    private ImageView callImage;

    // Вью для сообщения курьру
    private TextView orderCommentLabelTextView;
    private TextView orderCommentBodyTextView;

    // контейнер для информации по телефону
    private View phoneNumberContainer;

    // Вью для заборов/выкупов/внутренних номеров
    private TextView takingLabelTextView;
    private TextView takingTextView;
    private TextView buyoutLabelTextView;
    private TextView buyoutTextView;
    private TextView apartmentNumberLabelTextView;
    private TextView apartmentNumberTextView;
    private TextView innerOrderNumberLabelTextView;
    private TextView innerOrderNumberTextView;

    private TextView contactPersonTextView;
    private TextView contactPersonLabelTextView;

    //Ссылка на фото
    private TextView photoOrSignatureTv;

    // Вью отображения объема ожидания
    private TextView waitingFeeLabelTextView;
    /**
     * Shown only when setWaitingFee produces a value text.
     */
    private TextView waitingFeeTextView;

    // иконок точки
    private ImageView addessNumberImageView;
    /**
     * Its text comes only from setAddressNumber, not from refresh. refresh only switches its
     * visibility.
     */
    private TextView addressNumberTextView;

    //перемычки
    private View bottomLine;
    /**
     * Connector segments above and below the number circle. A segment is green once the point it
     * leads from has been visited.
     */
    private View topLine;

    // Ресурсы
    private Resources resources;

    // Адрес
    private AddressInterface address;

    // Слушатель
    private Listener listener;


    /**
     * All child views are looked up once here and reused for every later bind of this recycled
     * row.
     */
    public AddressViewHolder(Context ctx, ViewType viewType, View itemView) {
        super(ctx, viewType, itemView);

        // Cached for the arrival and waiting-fee label strings.
        resources = ctx.getResources();

        // Адрес
        addressTextView = itemView.findViewById(mx.delivery.client.R.id.addressTextView);

        timeRangeTextView = itemView.findViewById(R.id.timeRangeTextView);
        timeRangeLabelTextView = itemView.findViewById(R.id.timeRangeLabelTextView);
        phoneNumberTextView = itemView.findViewById(R.id.phoneNumberTextView);
        callImage = itemView.findViewById(R.id.callImageView);
        orderCommentLabelTextView = itemView.findViewById(R.id.orderCommentLabelTextView);
        orderCommentBodyTextView = itemView.findViewById(R.id.orderCommentBodyTextView);
        phoneNumberContainer = itemView.findViewById(R.id.phoneNumberContainer);

        takingTextView = itemView.findViewById(R.id.takingsTextView);
        takingLabelTextView = itemView.findViewById(R.id.takingsLabelTextView);
        buyoutTextView = itemView.findViewById(R.id.buyoutTextView);
        buyoutLabelTextView = itemView.findViewById(R.id.buyoutLabelTextView);
        contactPersonTextView = itemView.findViewById(R.id.contactPersonTextView);
        contactPersonLabelTextView = itemView.findViewById(R.id.contactPersonLabelTextView);
        innerOrderNumberTextView = itemView.findViewById(R.id.innerOrderNumberTextView);
        innerOrderNumberLabelTextView = itemView.findViewById(R.id.innerOrderNumberLabelTextView);

        photoOrSignatureTv = itemView.findViewById(R.id.photoOrSignatureTv);

        waitingFeeLabelTextView = itemView.findViewById(R.id.waitingFeeLabelTextView);
        waitingFeeTextView = itemView.findViewById(R.id.waitingFeeTextView);

        addessNumberImageView = itemView.findViewById(R.id.addressNumberImageView);
        addressNumberTextView = itemView.findViewById(R.id.addressNumberTextView);

        topLine = itemView.findViewById(R.id.topLine);
        bottomLine = itemView.findViewById(R.id.bottomLine);

        apartmentNumberTextView = itemView.findViewById(R.id.apartmentNumberTextView);
        apartmentNumberLabelTextView = itemView.findViewById(R.id.apartmentNumberLabelTextView);

        // Dials the formatted text already in the phone view, not the raw address phone. When the
        // locale's phone utility returns false, a warning box is shown.
        callImage.setOnClickListener(v -> {
            if (!LocaleFactory.getInstance().getPhoneNumberUtils().call(BaseActivity.getCurrentActivity(), phoneNumberTextView.getText())) {
                MessageBox.show(R.string.no_phone, Icon.WARNING);
            }
        });
    }


    @Override
    public void refresh() {
        // The base setOrder also calls refresh, and that can happen before any address is set.
        // This return makes that call a no-op.
        if (address == null) {
            return;
        }

        addressTextView.setText(address.getAddress());

        // A null or empty phone hides the whole phone block, call icon included.
        if (!TextUtils.isEmpty(address.getPhone())) {
            phoneNumberContainer.setVisibility(View.VISIBLE);
            phoneNumberTextView.setText(LocaleFactory.getInstance().getPhoneNumberUtils().toFormattedForm(address.getPhone()));
        } else {
            phoneNumberContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address.getContactPerson())) {
            contactPersonTextView.setText(address.getContactPerson());
            contactPersonTextView.setVisibility(View.VISIBLE);

        } else {
            contactPersonTextView.setVisibility(View.GONE);
        }

        // если нет ссылок на фото места и подпись
        if (TextUtils.isEmpty(address.getPlacePhotoUrl()) && TextUtils.isEmpty(address.getSignPhotoUrl())) {

            photoOrSignatureTv.setVisibility(View.GONE);
        } else {

            photoOrSignatureTv.setVisibility(View.VISIBLE);
            // OR-ing the underline flag keeps repeated refreshes from changing the flags after the
            // first.
            photoOrSignatureTv.setPaintFlags(photoOrSignatureTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The listener is replaced on every refresh. It reads the address field at tap time
            // and prefers a non-null place photo URL over the signature URL.
            photoOrSignatureTv.setOnClickListener(v -> {
                if (listener != null) {
                    if (address.getPlacePhotoUrl() != null) {
                        listener.onPhotoLinkClicked(address.getPlacePhotoUrl());
                    } else if (address.getSignPhotoUrl() != null) {
                        listener.onPhotoLinkClicked(address.getSignPhotoUrl());
                    }
                }
            });


        }

        // Комментарий (note)
        if (!TextUtils.isEmpty(address.getNote())) {
            orderCommentLabelTextView.setVisibility(View.VISIBLE);
            orderCommentBodyTextView.setVisibility(View.VISIBLE);

            orderCommentBodyTextView.setText(address.getNote());
        } else {
            orderCommentLabelTextView.setVisibility(View.GONE);
            orderCommentBodyTextView.setVisibility(View.GONE);
        }


        // забор на точке
        if (address.getTaking() != null && !address.getTaking().isZero()) {
            takingTextView.setText(address.getTaking().getShortFormatString());
            takingLabelTextView.setVisibility(View.VISIBLE);
            takingTextView.setVisibility(View.VISIBLE);
        } else {
            takingLabelTextView.setVisibility(View.GONE);
            takingTextView.setVisibility(View.GONE);
        }

        if (address.getBuyout() != null && !address.getBuyout().isZero()) {
            buyoutTextView.setText(address.getBuyout().getShortFormatString());
            buyoutLabelTextView.setVisibility(View.VISIBLE);
            buyoutTextView.setVisibility(View.VISIBLE);
        } else {
            buyoutLabelTextView.setVisibility(View.GONE);
            buyoutTextView.setVisibility(View.GONE);
        }

        // номер квартиры
        if (!TextUtils.isEmpty(address.getApartmentNumber())) {
            apartmentNumberTextView.setText(address.getApartmentNumber());
            apartmentNumberLabelTextView.setVisibility(View.VISIBLE);
            apartmentNumberTextView.setVisibility(View.VISIBLE);
        } else {
            apartmentNumberTextView.setVisibility(View.GONE);
            apartmentNumberLabelTextView.setVisibility(View.GONE);
        }

        // внутренний номер
        if (!TextUtils.isEmpty(address.getClientOrderId())) {
            innerOrderNumberTextView.setText(address.getClientOrderId());
            innerOrderNumberLabelTextView.setVisibility(View.VISIBLE);
            innerOrderNumberTextView.setVisibility(View.VISIBLE);
        } else {
            innerOrderNumberLabelTextView.setVisibility(View.GONE);
            innerOrderNumberTextView.setVisibility(View.GONE);
        }

        // A visited point gets a filled circle with a white number. An unvisited one gets a
        // stroked circle with the number in the main colour.
        if (address.isVisited()) {
            addessNumberImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_order_address_circle_dot_32dp));
            addressNumberTextView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            addessNumberImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_order_address_circle_with_stroke_dot_32));
            addressNumberTextView.setTextColor(context.getResources().getColor(R.color.main_color));
        }

        // The segment below a point turns green once this point has been visited.
        if (address.isVisited()) {
            bottomLine.setBackgroundColor(context.getResources().getColor(R.color.moss_green));
        } else {
            bottomLine.setBackgroundColor(context.getResources().getColor(R.color.main_color));
        }

        // The segment above takes the visited state of the previous point in the order's list,
        // found by matching point ids. For example, with points A (visited) and B (not), B's top
        // line is green and its bottom line is the main colour. The first point keeps false.
        boolean isTopLineVisited = false;
        for (int i = 0; i < order.getAddresses().size(); i++) {
            if (((AddressInterface) order.getAddresses().get(i)).getPointId().equals(address.getPointId())) {
                if (i != 0) {
                    isTopLineVisited = ((AddressInterface) order.getAddresses().get(i - 1)).isVisited();
                }
            }
        }

        if (isTopLineVisited) {
            topLine.setBackgroundColor(context.getResources().getColor(R.color.moss_green));
        } else {
            topLine.setBackgroundColor(context.getResources().getColor(R.color.main_color));
        }

        // INVISIBLE, not GONE, hides the line but keeps its space, so rows stay aligned. The last
        // point has no segment below it.
        if (order.getLastAddress() != null && order.getLastAddress().getPointId().equals(address.getPointId())) {
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        // The first point likewise has no segment above it.
        if (order.getFirstAddress() != null && order.getFirstAddress().getPointId().equals(address.getPointId())) {
            topLine.setVisibility(View.INVISIBLE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }


        // если есть хотя бы одна дата и заказ не асап
        if ((address.getRequiredTimeStart() != null || address.getRequiredTimeEnd() != null) && order.getOrderFormType() != OrderFormType.ASAP) {
            // Reached only when at least one bound exists and the order is not ASAP.
            boolean isMultiday = false; // По умолчанию полагаем, что время указано в пределах одного дня

            DateTime tmpStart = address.getRequiredTimeStart();
            // Both bounds become UTC calendar dates. For example, 23:00 on the 1st to 01:00 on the
            // 2nd gives daysBetween = 1, so the window is multiday.
            LocalDate requiredTimeStart = tmpStart != null ? new LocalDate(address.getRequiredTimeStart(), DateTimeZone.UTC) : null;
            LocalDate requiredTimeEnd = address.getRequiredTimeEnd() != null ? new LocalDate(address.getRequiredTimeEnd(), DateTimeZone.UTC) : null;

            // если есть начало/конец периода и он уезжает за пределы дня, то отображать дату, время и сам период
            if (requiredTimeStart != null && requiredTimeEnd != null && Days.daysBetween(requiredTimeStart, requiredTimeEnd).getDays() > 0) {
                isMultiday = true;
            }

            if (isMultiday) {
                // A multiday window shows the time and day of each end through the complex format.
                timeRangeTextView.setText(
                        String.format(context.getString(R.string.time_interval_complex),
                                SharedDateFormatter.TIME.format(address.getRequiredTimeStart()),
                                SharedDateFormatter.DAY_SMART.format(address.getRequiredTimeStart()),
                                SharedDateFormatter.TIME.format(address.getRequiredTimeEnd()),
                                SharedDateFormatter.DAY_SMART.format(address.getRequiredTimeEnd())
                        )
                );
            } else {
                // For a single-day window, the day comes from the start when it is present and
                // carries a time, otherwise from the end. The time part follows after a space.
                StringBuilder builder = new StringBuilder();

                // начало окна задано без времени
                boolean isEmptyTimeStart = address.isEmptyTimeStart();

                // если начальная дата указана и время ее известно - отображаем день из даты
                builder.append(requiredTimeStart != null && !isEmptyTimeStart ?
                        SharedDateFormatter.DAY_SMART.format(address.getRequiredTimeStart()) : SharedDateFormatter.DAY_SMART.format(address.getRequiredTimeEnd()));
                builder.append(" ");

                // Если точно указано время доставки без интервала
                if (requiredTimeStart != null && !isEmptyTimeStart && requiredTimeEnd == null) {
                    // A start with a known time and no end means an exact time.
                    builder.append(String.format(context.getString(R.string.time_exact), SharedDateFormatter.TIME.format(address.getRequiredTimeStart())));

                }
                // Если время указанно "до" этого времени
                else if ((requiredTimeStart == null || isEmptyTimeStart) && requiredTimeEnd != null) {
                    // A missing or timeless start together with an end reads as "until" the end
                    // time.
                    builder.append(String.format(context.getString(R.string.time_until), SharedDateFormatter.TIME.format(address.getRequiredTimeEnd())));
                }
                // время доставки определено как интервал
                else {
                    // All remaining cases are formatted as a start–end interval.
                    builder.append(String.format(context.getString(R.string.time_interval),
                            SharedDateFormatter.TIME.format(address.getRequiredTimeStart()),
                            SharedDateFormatter.TIME.format(address.getRequiredTimeEnd())
                    ));
                }

                timeRangeTextView.setText(builder);
            }

        } else {
            // Cleared when there is no window or the order is ASAP, so a recycled row keeps no old
            // text.
            timeRangeTextView.setText(null);
        }

        // ASAP orders hide the whole time row, label included.
        timeRangeLabelTextView.setVisibility(order.getOrderFormType() != OrderFormType.ASAP ? View.VISIBLE : View.GONE);
        timeRangeTextView.setVisibility(order.getOrderFormType() != OrderFormType.ASAP ? View.VISIBLE : View.GONE);

        // Runs after the window text so it can override it. Estimated arrival counts only when
        // both estimated bounds exist.
        setCourierArrival(address.getWaitingFee(), address.isVisited(), address.getEstimatedArrivalFromDatetime() != null && address.getEstimatedArrivalTillDatetime() != null);
        setWaitingFee(address.getWaitingFee(), address.getVisitedDateTime());

        // Whether to show the point number is left to the address itself.
        addressNumberTextView.setVisibility(address.shouldShowAddressNumber() ? View.VISIBLE : View.GONE);

    }

    /**
     * Задает данные о прибытии курьера на точку
     *
     * @param waitingFee       - информация о времени ожидания курьера
     * @param isAlreadyVisited - курьер уже посетил точку или нет
     * @param isShedulable     - есть ли расчетное время прибытия курьера
     */
    private void setCourierArrival(WaitingFee waitingFee, boolean isAlreadyVisited, boolean isShedulable) {
        // The label is always set at the end. The text is replaced only in some branches;
        // otherwise the required window from refresh stays.
        String arrivalTimeLabel;
        // если курьер еще не посетил точку, то показываем время либо по расписанию, либо расчетное,  либо полученное от сервера
        if (!isAlreadyVisited) {
            // если курьер на точке
            if (waitingFee != null && (waitingFee.getArrivalDateTime() != null)) {
                // An arrival time inside the waiting fee means the courier is at the point now.
                // The text shows "since" that time.
                arrivalTimeLabel = resources.getString(R.string.arrival_time_label_courier_has_arived);
                timeRangeTextView.setText(new StringBuilder().append(String.format(context.getString(R.string.time_since), SharedDateFormatter.TIME.format(waitingFee.getArrivalDateTime()))));
            }
            // если курьер еще не на точке, но есть расчетное время прибытия и заказ активен
            else if (isShedulable && order.getStatus() == OrderStatus.ACTIVE && (order.getInterceptOrder() == null || order.getInterceptOrder().getOrderStatus() == OrderStatus.COMPLETED)) {

                // The estimate is used only for active orders with no intercept order, or with a
                // completed one.
                arrivalTimeLabel = resources.getString(R.string.arrival_time_label_estemate_time);

                timeRangeTextView.setText(String.format(
                        context.getResources().getString(R.string.time_interval),
                        SharedDateFormatter.TIME.format(address.getEstimatedArrivalFromDatetime()),
                        SharedDateFormatter.TIME.format(address.getEstimatedArrivalTillDatetime())
                ));
            }
            // курьер еще не визитил точку и не ждет
            else {
                // No arrival or estimate: the required window text stays under the appointed-time
                // label.
                arrivalTimeLabel = resources.getString(R.string.arrival_time_label_appointed_time);
            }

        }
        // курьер уже был на точке, показываем это и время, когда он там был
        else {
            // For a visited point, the day and exact visit time replace the window when a visit
            // time exists.
            arrivalTimeLabel = resources.getString(R.string.arrival_time_label_courier_has_already_visited);
            if (address.getVisitedDateTime() != null) {
                timeRangeTextView.setText(new StringBuilder().append(SharedDateFormatter.DAY_SMART.format(address.getVisitedDateTime())).append(" ").append(String.format(context.getString(R.string.time_exact), SharedDateFormatter.TIME.format(address.getVisitedDateTime()))));
            }
        }

        timeRangeLabelTextView.setText(arrivalTimeLabel);
    }


    /**
     * Настраивает отображение данных об объеме платного ожидания на точке, если он есть
     *
     * @param waitingFee      - WaitingFee
     * @param visitedDateTime - время посещения точки курьером
     */
    private void setWaitingFee(WaitingFee waitingFee, DateTime visitedDateTime) {
        // With no fee, or no matching case below, both texts stay null and the row hides.
        boolean hasVisitedDateTime = visitedDateTime != null;

        String labelText = null;
        String valueText = null;
        if (waitingFee != null) {
            // если курьер уже посетил точку - показываем длительность платного ожидания и его стоимость
            if (hasVisitedDateTime) {
                if (waitingFee.getWaitCompensationFeeAmount() != null) {
                    // Minutes from the start of paid waiting to the visit. For example, a start at
                    // 10:00 and a visit at 10:25 give 25, shown as a phrase plus the fee amount.
                    Long durationInMin = TimeUnit.MILLISECONDS.toMinutes(visitedDateTime.getMillis() - waitingFee.getStartPaidWaitingDatetime().getMillis());
                    labelText = resources.getString(R.string.waiting_fee_label_waiting_time_period_and_price);
                    valueText = String.format("%s (%s)", TimeUtils.numeralToPhrase(durationInMin.intValue()), waitingFee.getWaitCompensationFeeAmount().getShortFormatString());
                }
            } else {
                // показываем, сколько идет платное ожидание или через сколько оно начнется
                if (waitingFee.getStartPaidWaitingDatetime() != null) {
                    // A positive value means paid waiting starts in that many minutes; zero or
                    // negative means it is under way. For example, a start 5 minutes ago gives -5,
                    // which shows "waiting period 5". toMinutes truncates toward zero, so 30
                    // seconds before the start already counts as started.
                    Long durationInMin = TimeUnit.MILLISECONDS.toMinutes(waitingFee.getStartPaidWaitingDatetime().getMillis() - DateTime.now().getMillis());
                    boolean isStart = durationInMin <= 0;
                    labelText = isStart ? resources.getString(R.string.waiting_fee_label_waiting_time_period) : resources.getString(R.string.waiting_fee_label_waiting_period_starts_in);
                    valueText = TimeUtils.numeralToPhrase(Math.abs(durationInMin.intValue()));
                }
            }
        }

        waitingFeeLabelTextView.setText(labelText);
        waitingFeeTextView.setText(valueText);
        // Visibility depends only on the value text, so the label never shows without a value.
        waitingFeeLabelTextView.setVisibility(valueText != null ? View.VISIBLE : View.GONE);
        waitingFeeTextView.setVisibility(valueText != null ? View.VISIBLE : View.GONE);
    }


    /**
     * Storing the address and refreshing at once, so the row matches this point right away.
     */
    public void setAddress(AddressInterface address) {
        this.address = address;
        refresh();
    }

    /**
     * Sets only the text and does not refresh, so it can be called before or after setAddress.
     */
    public void setAddressNumber(int number) {
        addressNumberTextView.setText(String.valueOf(number));
    }

    /**
     * The listener is read at tap time, so setting it after refresh still takes effect.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }


    /**
     * Receives the photo or signature URL chosen when the link is tapped.
     */
    public interface Listener {
        void onPhotoLinkClicked(String photoLink);
    }

}
