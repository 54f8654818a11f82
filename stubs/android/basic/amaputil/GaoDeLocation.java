package basic.amaputil;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Stand-in for the map vendor's location and district lookup, which can't be had here.
 * It takes the device's last known location from Android's LocationManager and the place
 * from Android's Geocoder. The district code (adcode, e.g. 520603) is carried in the
 * Address's postal code field; the description is its first address line.
 */
public class GaoDeLocation {
    public interface OnGetCurrentLocationLisner {
        void onResult(String desc, double latitude, double longitude, String adCode);

        void onError();
    }

    public void init(Context context, OnGetCurrentLocationLisner lisner) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime()))
                    last = location;
            }
            if (last == null) {
                lisner.onError();
                return;
            }
            List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getPostalCode() == null) {
                lisner.onError();
                return;
            }
            Address address = addresses.get(0);
            lisner.onResult(String.valueOf(address.getAddressLine(0)), last.getLatitude(), last.getLongitude(), address.getPostalCode());
        } catch (Exception e) {
            lisner.onError();
        }
    }
}
