/*
 * Exercises the pickers and a position viewer on the app's real screens inside Robolectric. setUp
 * resets the app with AppTestSupport.startApp, turns on the GPS and network providers, empties the
 * PoiSearch place list and sets the location fix. tearDown clears the fix and the places, so no
 * test sees another's map data. The address tests open ActivityMapAddrSelector, run the looper,
 * then read its RecyclerView and the latest dialog. The photo tests fill PhoneData with MediaStore
 * rows, register it under the MediaStore authority and read the picker's GridView. Each choice is
 * checked through the finishing result code and result extra.
 */
package com.privolin.pplive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.privolin.pplive.AppTestSupport;
import com.privolin.pplive.AppTestSupport.PhoneData;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.image.ImageSelector;
import com.privolin.pplive.activity.map.ActivityMapAddrSelector;
import com.privolin.pplive.activity.map.ActivityMapPosition;
import com.privolin.pplive.model.ImageVO;
import com.privolin.pplive.model.LocationInfo;
import com.privolin.pplive.test.ActivityRightMenuTest;
import com.privolin.pplive.ui.customeview.MySearchView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pickers that return a choice: an address on the map (ActivityMapAddrSelector), a photo
 * (ImageSelector), several photos (the test screen ActivityRightMenuTest); and showing a position
 * (ActivityMapPosition).
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Every test locates at this point; poi places entries relative to it, and result coordinates
     * are compared against it.
     */
    private static final double LAT = 22.5431;
    private static final double LON = 114.0579;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startApp();
        providers(true);
        PoiSearch.clearPois();
        // The province, city, district and detail text given here are what the picker shows and
        // returns, and the tests compare against these same strings.
        AMapLocationClient.setLocation(new AMapLocation(LAT, LON, "广东省", "深圳市", "福田区", "广东省深圳市福田区福华一路1号"));
    }

    @After
    public void tearDown() {
        // The fix and place list are set through static calls, so they are cleared here and do not
        // carry into a later test.
        AMapLocationClient.setLocation(null);
        PoiSearch.clearPois();
    }

    private static void providers(boolean on) {
        // "location" is the value of Context.LOCATION_SERVICE.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        // Both providers are switched together, and the location-disabled test turns them off
        // before opening the picker.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** A POI about metresNorth metres north of the fix. */
    private static void poi(String title, String snippet, int metresNorth) {
        // One degree of latitude is taken as 111,000 m, so 900 m north adds 900 / 111000 ≈
        // 0.0081081 degrees. Longitude is unchanged, so the distance from the fix is the north
        // offset alone.
        PoiSearch.addPoi(new PoiItem(new LatLonPoint(LAT + metresNorth / 111000.0, LON), title, snippet,
                "广东省", "深圳市", "福田区"));
    }

    private static ActivityMapAddrSelector openPicker() {
        // The intent the store-info, registration and chat screens send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMapAddrSelector.class);
        // visible() attaches and lays out the window, so the RecyclerView creates view holders
        // that the row helpers can read.
        ActivityMapAddrSelector picker = Robolectric.buildActivity(ActivityMapAddrSelector.class, intent)
                .setup().visible().get();
        // 1.5 s of looper time lets locating and the nearby search finish and fill the list before
        // the test reads it.
        idle(1500);
        return picker;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static RecyclerView list(Activity picker) {
        return (RecyclerView) picker.findViewById(R.id.recyclerView);
    }

    /** The place rows shown (the list ends in a footer row). */
    private static int rows(Activity picker) {
        // The last adapter item is the footer, so an item count of 3 means two place rows.
        return list(picker).getAdapter().getItemCount() - 1;
    }

    private static String rowTitle(Activity picker, int position) {
        // This returns null for positions that are not laid out, which is why the paging test
        // scrolls to the footer before reading it.
        View row = list(picker).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.txt_address_name)).getText().toString();
    }

    private static void clickDialog(int buttonId) {
        // The dialog must still be showing. The idle after the click lets its effects run, such as
        // a fresh locate or the picker finishing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        idle(1500);
    }

    private static String dialogText() {
        // Reads the message view of the app's own dialog layout, the same id
        // AppTestSupport.dialogMessage checks.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString();
    }

    @Test
    public void pickingANearbyPlaceAndConfirmingReturnsItToTheCaller() {
        // Of the four places, only the two at 300 m and 900 m are expected in the list. Rows show
        // the snippet text, in the order 300 m then 900 m.
        poi("莲花街道办事处", "红荔路100号", 300);
        poi("华富街道办事处", "深南大道2002号", 900);
        poi("沙头街道办事处", "沙嘴路1号", 5000);   // outside the 2 km search radius
        poi("市民中心", "福中三路", 200);          // not a street office
        ActivityMapAddrSelector picker = openPicker();

        // Before any choice, the picker shows the located detail address.
        assertEquals("广东省深圳市福田区福华一路1号",
                ((TextView) picker.findViewById(R.id.currentSelectView)).getText().toString());
        assertEquals(2, rows(picker));
        assertEquals("红荔路100号", rowTitle(picker, 0));
        assertEquals("深南大道2002号", rowTitle(picker, 1));

        // Position 1 is the 900 m place. The confirm dialog's text must end with its full address,
        // which joins province, city, district and snippet.
        list(picker).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(1000);
        picker.findViewById(R.id.toolbarRightMenu).performClick();
        assertTrue(dialogText().endsWith("广东省深圳市福田区深南大道2002号"));
        clickDialog(R.id.btn_positive);

        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        LocationInfo chosen = (LocationInfo) shadow.getResultIntent().getSerializableExtra("location_info");
        // The area name joins province, city and district with hyphens.
        assertEquals("广东省-深圳市-福田区", chosen.getAreaName());
        assertEquals("深南大道2002号", chosen.getAddress());
        // The expected latitude is the one poi() built for the 900 m place, so the returned
        // coordinates are the chosen place's and not the fix's.
        assertEquals(LAT + 900 / 111000.0, chosen.getLatitude(), 1e-9);
        assertEquals(LON, chosen.getLongitude(), 1e-9);
    }

    @Test
    public void confirmingWithoutChoosingReturnsTheLocatedAddressAndCancelKeepsThePickerOpen() {
        // With no places near the fix, the negative button keeps the picker open, and the positive
        // button then returns the fix itself.
        ActivityMapAddrSelector picker = openPicker();
        picker.findViewById(R.id.toolbarRightMenu).performClick();
        clickDialog(R.id.btn_negative);
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.toolbarRightMenu).performClick();
        clickDialog(R.id.btn_positive);
        LocationInfo chosen = (LocationInfo) Shadows.shadowOf(picker).getResultIntent()
                .getSerializableExtra("location_info");
        // The address drops the province, city and district prefix from the detail address, while
        // getDetailAddress keeps the whole string.
        assertEquals("福华一路1号", chosen.getAddress());
        assertEquals("广东省深圳市福田区福华一路1号", chosen.getDetailAddress());
        assertEquals(LAT, chosen.getLatitude(), 1e-9);
    }

    @Test
    public void aTypedKeywordSearchesBeyondTheRadiusAndLoadsTheNextPage() {
        // Twelve places about 20 km away with empty snippets lie far outside the radius, so the
        // opening search lists none. The extra i metres make place 1 the nearest.
        for (int i = 1; i <= 12; i++) {
            poi("科技园" + i + "号楼", "", 20000 + i);
        }
        ActivityMapAddrSelector picker = openPicker();
        assertEquals(0, rows(picker));

        MySearchView search = (MySearchView) picker.findViewById(R.id.mySearchView);
        EditText input = search.getSearchInputView();
        input.setText("科技园");
        // This fires the same search the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1000);
        // The keyword search is not bounded by the radius, and its first page holds ten of the
        // twelve places.
        assertEquals(10, rows(picker));
        assertEquals("科技园1号楼", rowTitle(picker, 0));

        // Tapping the footer loads the next page, which is the last (shorter than ten).
        list(picker).scrollToPosition(10);
        // After ten rows the footer sits at position 10. Scrolling there and idling lays it out,
        // so its holder is not null.
        idle(100);
        View footer = list(picker).findViewHolderForAdapterPosition(10).itemView;
        footer.performClick();
        idle(1000);
        // The second page adds the remaining two, giving 10 + 2 = 12 rows.
        assertEquals(12, rows(picker));
    }

    @Test
    public void aFailedFixOffersARetryThatLocatesAgainAndDecliningClosesThePicker() {
        // An error code and message make the fix fail, so the picker opens with its retry dialog.
        AMapLocationClient.setLocation(new AMapLocation(12, "缺少定位权限"));
        ActivityMapAddrSelector picker = openPicker();
        assertEquals(picker.getString(R.string.loc_err_try_again), dialogText());

        // A good fix is swapped in before retry is tapped, so the second locate succeeds.
        AMapLocationClient.setLocation(new AMapLocation(LAT, LON, "广东省", "深圳市", "福田区", "广东省深圳市福田区福华一路1号"));
        clickDialog(R.id.btn_positive);
        // After a successful retry the retry dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("广东省深圳市福田区福华一路1号",
                ((TextView) picker.findViewById(R.id.currentSelectView)).getText().toString());
        // The confirm dialog that follows answers to the confirm choice, not to the retry.
        picker.findViewById(R.id.toolbarRightMenu).performClick();
        clickDialog(R.id.btn_positive);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());

        // A second picker gets a failing fix again. Declining the retry finishes it without
        // setting a result intent.
        AMapLocationClient.setLocation(new AMapLocation(12, "缺少定位权限"));
        ActivityMapAddrSelector second = openPicker();
        clickDialog(R.id.btn_negative);
        assertTrue(second.isFinishing());
        assertNull(Shadows.shadowOf(second).getResultIntent());
    }

    @Test
    public void withLocationServicesOffThePickerShowsAWarningAndConfirmDoesNothing() {
        // With both providers off, the picker shows its disabled view instead of the map.
        providers(false);
        ActivityMapAddrSelector picker = openPicker();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.locationDisableView).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.mapViewContainer).getVisibility());
        picker.findViewById(R.id.toolbarRightMenu).performClick();
        // No confirm dialog is created in this test, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aSharedPositionIsPinnedAndNamedBesideTheUsersOwnLocation() {
        // The intent the chat screen sends for a tapped location message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMapPosition.class);
        // Latitude, longitude and name extras, as the chat screen sends them.
        intent.putExtra("latitude", 22.60);
        intent.putExtra("longitude", 114.10);
        intent.putExtra("position_name", "深圳北站");
        ActivityMapPosition screen = Robolectric.buildActivity(ActivityMapPosition.class, intent).setup().get();
        idle(1000);

        assertEquals("深圳北站", ((TextView) screen.findViewById(R.id.txt_address)).getText().toString());
        MapView map = (MapView) screen.findViewById(R.id.mapView);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        // Two markers are expected: the shared position first, then the user's own fix at LAT. The
        // camera centres on the shared one.
        assertEquals(2, markers.size());
        assertEquals(22.60, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(LAT, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(22.60, map.getMap().getCameraPosition().target.latitude, 1e-9);

        Intent bad = new Intent(RuntimeEnvironment.getApplication(), ActivityMapPosition.class);
        // Latitude 91 lies outside the valid range of -90 to 90, so the screen must finish
        // straight after setup.
        bad.putExtra("latitude", 91.0);
        bad.putExtra("longitude", 114.10);
        assertTrue(Robolectric.buildActivity(ActivityMapPosition.class, bad).setup().get().isFinishing());
    }

    private static ImageSelector openPhotoPicker() throws Exception {
        // PhoneData is registered under the media authority, so the picker's gallery query gets
        // the columns and rows the test set.
        Robolectric.buildContentProvider(PhoneData.class).create(MediaStore.AUTHORITY);
        // The intent the add-goods, seller-auth and registration screens send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelector.class);
        ImageSelector picker = Robolectric.buildActivity(ImageSelector.class, intent).setup().get();
        // The grid's adapter appears only once the gallery has loaded, so waitFor keeps running
        // the looper, for up to 10 s, until it does.
        AppTestSupport.waitFor("the gallery", () -> grid(picker).getAdapter() != null);
        return picker;
    }

    /** An empty gallery answering path, date taken, width and height. */
    private static void gallery() {
        // The column order is path, date taken, width, height, and each row added by the tests
        // follows that order.
        PhoneData.columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // rows is static and shared across tests, so it is emptied for each one.
        PhoneData.rows.clear();
    }

    private static GridView grid(Activity picker) {
        // The grid is found by type, depth-first, from the window's decor view.
        return (GridView) find(picker.getWindow().getDecorView(), GridView.class);
    }

    private static View find(View view, Class<?> type) {
        // The search is depth-first and stops at the first view of the type, counting the start
        // view itself.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePhotoPickerListsUsablePhotosAfterTheCameraAndReturnsTheTappedOne() throws Exception {
        gallery();
        // Of the four photos, the gif and the 120x120 png are left out, so the camera tile plus
        // two photos make three grid entries.
        PhoneData.rows.add(new Object[]{"/sdcard/DCIM/new.jpg", 3000L, 1200, 900});
        PhoneData.rows.add(new Object[]{"/sdcard/DCIM/anim.gif", 2000L, 800, 800});    // no gifs
        PhoneData.rows.add(new Object[]{"/sdcard/DCIM/icon.png", 1500L, 120, 120});    // too small
        PhoneData.rows.add(new Object[]{"/sdcard/DCIM/old.jpg", 1000L, 150, 400});
        ImageSelector picker = openPhotoPicker();
        GridView grid = grid(picker);
        assertEquals(3, grid.getAdapter().getCount());

        // Position 0 is the camera tile, so position 1 is the first photo entry, expected to be
        // new.jpg.
        grid.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        ImageVO chosen = (ImageVO) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("selected_image");
        assertEquals("/sdcard/DCIM/new.jpg", chosen.getPath());
        assertEquals(1200, chosen.getWidth());
    }

    @Test
    public void withAnEmptyGalleryTheCameraTileTakesAPhotoAndReturnsIt() throws Exception {
        gallery();
        // Camera permission is granted in advance, so tapping the tile goes straight to the
        // capture intent.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ImageSelector picker = openPhotoPicker();
        GridView grid = grid(picker);
        // With no photos, only the camera tile is listed.
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output file named in the capture intent already exists before the camera answers,
        // and its path is what the picker later returns.
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.exists());

        // The result comes back with OK and null data, so the returned path can only come from the
        // picker's own output file.
        Shadows.shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        ImageVO chosen = (ImageVO) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("selected_image");
        assertEquals(photo.getAbsolutePath(), chosen.getPath());
    }

    private static String photoFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Three bytes are enough, because the screen only checks that the file exists.
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file.getAbsolutePath();
    }

    @Test
    public void theMultiplePhotoTestScreenReturnsThePhotosTickedBeforeAndNow() throws Exception {
        // This screen lists only photos whose files exist.
        String newer = photoFile("new.jpg");
        String older = photoFile("old.jpg");
        gallery();
        PhoneData.rows.add(new Object[]{newer, 3000L, 1200, 900});
        // This row's file is not on disk, so of three rows only the two written files are listed.
        PhoneData.rows.add(new Object[]{"/sdcard/DCIM/deleted.jpg", 2000L, 1200, 900});
        PhoneData.rows.add(new Object[]{older, 1000L, 800, 600});
        Robolectric.buildContentProvider(PhoneData.class).create(MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRightMenuTest.class)
                .putExtra("com.yw01.lovefree.ui_extra_key_selected_image_list", new ArrayList<>(Arrays.asList(older)));
        ActivityRightMenuTest screen = Robolectric.buildActivity(ActivityRightMenuTest.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        AppTestSupport.waitFor("the gallery", () -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());

        // The adapter's own view for position 0, the newer photo, is passed as the clicked view,
        // which ticks that photo.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        screen.findViewById(R.id.toolbarRightMenu).performClick();
        assertTrue(screen.isFinishing());
        // The result lists the newly ticked photo first, then the one ticked before.
        assertEquals(Arrays.asList(newer, older), Shadows.shadowOf(screen)
                .getResultIntent().getStringArrayListExtra("com.yw01.lovefree.ui_extra_key_image_uri_list"));
    }
}
