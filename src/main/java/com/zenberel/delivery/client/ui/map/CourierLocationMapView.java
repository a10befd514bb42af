/*
 * Custom view wrapping a Google MapView that shows an order's addresses, the courier's position
 * and, for active orders, the courier's earlier points as markers. The map arrives asynchronously,
 * and until an order is set it shows the current region's default center and zoom. refreshView
 * picks the path: active orders first request previous courier points and redraw when that list
 * reports an update, while other orders redraw at once. showMapPoints rebuilds every marker, and
 * centerCamera fits the camera to them only the first time. The host has to forward onResume,
 * onPause and onDestroy to the embedded MapView.
 */
package com.zenberel.delivery.client.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.api.Error;
import com.zenberel.delivery.client.model.AddressInterface;
import com.zenberel.delivery.client.model.OrderInterface;
import com.zenberel.delivery.client.model.ServerSettings;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.order.CourierPreviousPoints;
import com.zenberel.delivery.client.model.order.CourierPreviousPointsList;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.utils.DIP;

import java.util.ArrayList;
import java.util.List;

public class CourierLocationMapView extends RelativeLayout {
	private OrderInterface<AddressInterface> order;
	/**
	 * Markers from the latest redraw; centerCamera builds its bounds from these.
	 */
	private ArrayList<Marker> markerList = new ArrayList<>();
	private MapView mapView;
	private GoogleMap gMap;
	private ServerSettings serverSettings = ServerSettings.getInstance();
	/**
	 * Camera padding around the markers, 56dp converted to pixels when the view is created.
	 */
	private int mapPadding = DIP.toPx(56);
	private float density;
	/**
	 * Set after the first successful camera fit, so later redraws keep whatever pan and zoom the
	 * map has.
	 */
	boolean mapWasMoved = false;
	private CourierPreviousPointsList courierPreviousPointsList;

	public CourierLocationMapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public CourierLocationMapView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public CourierLocationMapView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.courier_location_map_view, this);
		mapView = findViewById(R.id.mapView);
		// MapView needs its own onCreate before getMapAsync; passing null means no saved map state
		// is restored.
		mapView.onCreate(null);
		mapView.getMapAsync(googleMap -> {
			gMap = googleMap;
			// The callback can arrive before or after setOrder. If an order already came in, its
			// markers are drawn now, because the earlier refresh found gMap null and drew nothing.
			if (order == null) {
				setDefaultMapPosition();
			} else {
				refreshView();
			}

		});
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Screen density scales the marker image sizes and the label text in buildBitmap.
		density = metrics.density;
	}

	public void setOrder(OrderInterface<AddressInterface> order) {
		this.order = order;
		refreshView();
	}

	private void setDefaultMapPosition() {
		double mapCenterLat = serverSettings.getCurrentRegion().getMapCenterLat();
		double mapCenterLon = serverSettings.getCurrentRegion().getMapCenterLon();
		LatLng position = new LatLng(mapCenterLat, mapCenterLon);
		float zoom = serverSettings.getCurrentRegion().getInitialZoom();
		gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
	}

	private void setCourierPreviousPointsList() {
		courierPreviousPointsList = new CourierPreviousPointsList((int) order.getOrderId());
		// Every update of the previous-points list, with or without errors, triggers a full marker
		// redraw.
		courierPreviousPointsList.addListener(new UpdatableModel.UpdateListener<UpdatableInterface>() {
			@Override
			public void onUpdated(UpdatableInterface obj, boolean isFullUpdate, List<Error> errors) {
				showMapPoints();
			}

			@Override
			public void updateStarted(UpdatableInterface obj, boolean isFullUpdate) {

			}
		});
	}

	private void refreshView() {
		if (order != null && order.getOrderListType() == OrderListType.ACTIVE.getType()) {
			// The list is created lazily on the first active-order refresh; later refreshes only
			// request a new update.
			if (courierPreviousPointsList == null) {
				setCourierPreviousPointsList();
			}
			courierPreviousPointsList.update(true);
		} else {
			showMapPoints();
		}
	}

	private void showMapPoints() {
		// Does nothing until both the map and an order with at least one address exist.
		if (gMap != null && order != null && order.getAddresses() != null && order.getAddresses().size() != 0) {
			// Clearing the map and the list together keeps markerList matching the markers on
			// screen.
			gMap.clear();
			markerList.clear();
			for (MarkerModel marker : formMarkerModelList()) {
				markerList.add(dropPin(marker));
			}
			centerCamera();
		}
	}

	private Marker dropPin(MarkerModel markerModel) {
		LatLng point = markerModel.getLatLng();
		Integer imageId = markerModel.getImageId();
		int height = markerModel.getImageHeight();
		int width = markerModel.getImageWidth();
		String imageText = markerModel.getImageText();

		String descr = markerModel.getText();
		String title = markerModel.getTitle();

		MarkerOptions markerOptions = new MarkerOptions()
				.position(point);
		// Without an image id the marker keeps the map's default pin icon.
		if (imageId != null) {
			Bitmap bitmap = buildBitmap(imageId, height, width, imageText);
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		}
		markerOptions.title(title);
		markerOptions.snippet(descr);

		return gMap.addMarker(markerOptions);
	}

	private void centerCamera() {
		if (markerList.size() == 0) return;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker marker : markerList) {
			builder.include(marker.getPosition());
		}

		// Bounds are applied only once. For example, the first redraw with three addresses fits
		// all three, and later redraws caused by point updates leave the camera alone.
		if (!mapWasMoved) {
			LatLngBounds bounds = builder.build();
			try {
				// If the padded move throws, it is retried with zero padding, and mapWasMoved is
				// set when either move succeeds.
				gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapPadding));
				mapWasMoved = true;
			} catch (final Exception ex) {
				gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
				mapWasMoved = true;
			}
		}
	}

	public void setZoomControlsEnabled(boolean isZoomControlsEnabled) {
		// Only valid after the map callback has set gMap.
		gMap.getUiSettings().setZoomControlsEnabled(isZoomControlsEnabled);
	}

	public void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
	}

	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
	}

	public void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	/**
	 * Builds markers in this order: addresses numbered from 1, the courier's previous points
	 * inserted once just before the first unvisited address, and the courier last. Example:
	 * addresses A (visited), B and C with two previous points give A#1, P, P, B#2, C#3, then the
	 * courier.
	 */
	private List<MarkerModel> formMarkerModelList() {
		List<MarkerModel> markerModelList = new ArrayList<>();

		List<AddressInterface> addressList = new ArrayList<>(order.getAddresses());
		List<CourierPreviousPoints> courierPreviousPointsList = new ArrayList<>();

		// For active orders, refreshView has already created the points list before any redraw,
		// and this dereference relies on that order of calls.
		if (order.getOrderListType() == OrderListType.ACTIVE.getType()
				&& this.courierPreviousPointsList.getItems() != null
				&& !this.courierPreviousPointsList.getItems().isEmpty()) {
			courierPreviousPointsList.addAll(this.courierPreviousPointsList.getItems());
		}

		boolean isPreviousPointsAdded = false;
		// i counts only non-null addresses, so a null entry leaves no gap in the numbered labels.
		int i = 1;

		for (int j = 0; j < addressList.size(); j++) {
			AddressInterface address = addressList.get(j);
			if (address != null) {
				boolean isVisited = address.isVisited();
				if (!isVisited
						&& !courierPreviousPointsList.isEmpty()
						&& !isPreviousPointsAdded) {

					for (int k = 0; k < courierPreviousPointsList.size(); k++) {
						CourierPreviousPoints previous = courierPreviousPointsList.get(k);
						LatLng previousPointLatLng = new LatLng(previous.getLatitude(), previous.getLongitude());
						markerModelList.add(new MarkerModel.Builder()
								.setLatLng(previousPointLatLng)
								.setImageId(R.drawable.ic_marker_point_not_relevant_to_current_order)
								.setImageHeight(24)
								.setImageWidth(24)
								.setTitle(getContext().getString(R.string.previous_address))
								.setText(getContext().getString(R.string.along_the_way))
								.build());
					}
					isPreviousPointsAdded = true;
				}

				LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
				markerModelList.add(new MarkerModel.Builder()
						.setLatLng(latLng)
						.setImageId(isVisited ? R.drawable.ic_marker_point_visited : R.drawable.ic_marker_point_not_visited)
						.setImageHeight(50)
						.setImageWidth(32)
						.setImageText(String.valueOf(i))
						.setTitle(getContext().getString(R.string.address))
						.setText(address.getAddress())
						.build());

				i++;
			}
		}

		// A courier at exactly zero latitude or zero longitude is treated as having no known
		// position and gets no marker.
		if (order.getCourier() != null && order.getCourier().getLatitude() != 0d && order.getCourier().getLongitude() != 0d) {
			LatLng courierLatLng = new LatLng(order.getCourier().getLatitude(), order.getCourier().getLongitude());
			markerModelList.add(new MarkerModel.Builder()
					.setLatLng(courierLatLng)
					.setImageId(R.drawable.ic_courier_point)
					.setTitle(getContext().getString(R.string.courier))
					.setText(order.getCourier().getName())
					.build());
		}

		return markerModelList;
	}

	private Bitmap buildBitmap(int imageId, int imageHeight, int imageWidth, String text) {
		// The bitmap takes the drawable's intrinsic size, while the pin drawn into it is scaled to
		// the requested dp size; a zero size uses the full canvas dimension instead.
		Drawable drawable = getResources().getDrawable(imageId);

		int width = drawable.getIntrinsicWidth();
		int heigth = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		int pinWidth = (imageWidth == 0) ? canvas.getWidth() : (int) (imageWidth * density);
		// Example: a width of 32 at density 2.0 draws the pin 64 px wide.
		int pinHeight = (imageHeight == 0) ? canvas.getHeight() : (int) (imageHeight * density);

		drawable.setBounds(0, 0, pinWidth, pinHeight);
		drawable.draw(canvas);

		if (!TextUtils.isEmpty(text)) {
			Paint myPaint = new Paint();
			myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			myPaint.setTextSize(18 * density);
			myPaint.setTextScaleX(1.0f);
			myPaint.setColor(Color.BLACK);
			myPaint.setAlpha(100);
			myPaint.setAntiAlias(true);

			// Text width is estimated at 5dp per character. For label "3" at density 2 that gives
			// 10 px, so with a 64 px pin the text starts at x = 32 - 10 = 22, on a baseline 23dp
			// from the top.
			float textWidth = text.length() * 5 * density;
			float textHeight = 23 * density;

			canvas.drawText(text, (pinWidth / 2.0f) - textWidth, textHeight, myPaint);
		}
		return bitmap;
	}
}
