/*
 * Robolectric tests for the seller's goods screens: category management, the goods manager's
 * per-category pages, and the add and edit product form. Each test starts the app against a
 * BackendServer and logs in as a paid seller. It then either writes categories and goods directly
 * into the server's shop lists or creates them through the UI, and asserts on both the views and
 * the stored JSON. The helpers bind RecyclerView rows by hand, reach a category's goods list
 * through reflection, and use AppTestSupport.waitFor to wait for the asynchronous loads.
 */
package com.privolin.pplive.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privolin.pplive.AppTestSupport;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.product.ActivityProductMgr;
import com.privolin.pplive.activity.product.AddProduct;
import com.privolin.pplive.activity.shop.CategoryMgr;
import com.privolin.pplive.model.ImageVO;
import com.privolin.pplive.view.PrdListView;

import backend.BackendServer;
import backend.ShopApi;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Goods, their categories and adding or editing a product. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * Shared by the helpers and the assertions: the tests write to its shop lists and also read
     * them back to check what the app sent.
     */
    private BackendServer server;
    private ActivityMain main;
    private long sellerId;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        main = AppTestSupport.loginAsPaidSeller();
        // The seller's id on the server. Every category and goods row written by the helpers
        // carries it as userId, so the app lists them as this seller's.
        sellerId = server.userByPhone(AppTestSupport.SELLER_PHONE).getLongValue("dmId");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the full create-start-resume lifecycle, and visible() attaches the window,
        // so isShown checks and clicks behave as on a device.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** A category of the seller, put straight into the stand-in (as if added earlier). */
    JSONObject category(String name) {
        JSONObject category = new JSONObject();
        // Ids come from server.nextId, so categories and goods never share an id. The returned
        // object lets goods() link to it by dmId.
        category.put("dmId", server.nextId());
        category.put("userId", sellerId);
        category.put("categoryName", name);
        server.shop.categories.add(category);
        return category;
    }

    /** Goods on sale in the category, put straight into the stand-in (as if added earlier). */
    JSONObject goods(JSONObject category, String name, double price) {
        // Status 0 is the on-sale state that the paging test restores after putting goods back;
        // taking them off sale sets 1. The image URL is IMAGE_HOST + sellerId + "/" + name +
        // ".jpeg", e.g. for seller 7 and "面1" it is IMAGE_HOST + "7/面1.jpeg".
        JSONObject item = new JSONObject();
        item.put("dmId", server.nextId());
        item.put("userId", sellerId);
        item.put("goodsCategoryId", category.getLongValue("dmId"));
        item.put("goodsName", name);
        item.put("price", price);
        item.put("limited", 50);
        item.put("imgs", ShopApi.IMAGE_HOST + sellerId + "/" + name + ".jpeg");
        item.put("isCoupon", 0);
        item.put("status", 0);
        server.shop.goods.add(item);
        return item;
    }

    /** The row at the position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Creates and binds a fresh holder outside layout, so any position can be read even if it
        // is off screen. Clicks work because the adapter sets the listeners during binding.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Clicks the view with the id in the row (0: the row itself). */
    static View clickRow(RecyclerView list, int position, int id) {
        // The returned row lets the caller inspect it after the click.
        View row = row(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        return row;
    }

    /** The goods list of the category at the index (the manager keeps one per category). */
    static PrdListView page(ActivityProductMgr activity, int index) throws Exception {
        // Keeps the last FragmentProductMgr among the attached fragments. If none is attached,
        // fragment stays null and the field lookup below throws NullPointerException.
        Object fragment = null;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof com.privolin.pplive.fragment.product.FragmentProductMgr ? f : fragment;
        }
        // Reads the fragment's private pager adapter and calls its getItemView(index).
        // setAccessible lets the call through even when the adapter class itself is not public.
        java.lang.reflect.Field field = fragment.getClass().getDeclaredField("prdPagerAdapter");
        field.setAccessible(true);
        Object adapter = field.get(fragment);
        java.lang.reflect.Method item = adapter.getClass().getMethod("getItemView", int.class);
        item.setAccessible(true);
        return (PrdListView) item.invoke(adapter, index);
    }

    /** The name field of the category form on top. */
    static EditText categoryForm(Activity activity) {
        // Runs pending work first, so the form's fragment transaction is committed and findable by
        // its tag, the simple class name.
        ShopTest.idle();
        return (EditText) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(FragmentAddGoodsCatergory.class.getSimpleName()).getView()
                .findViewById(R.id.goodsCatergoryNameView);
    }

    static String dialogText(Dialog dialog) {
        return ShopTest.dialogText(dialog);
    }

    /** A photo on the device, as the image picker hands it over. */
    static ImageVO photo() throws Exception {
        // Writes a real 1200×900 JPEG so the upload reads actual image bytes. Only the path is set
        // on the ImageVO.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageVO image = new ImageVO();
        image.setPath(file.getPath());
        return image;
    }

    @Test
    public void categoriesAreAddedRenamedAndDeletedOnlyWhenEmpty() throws Exception {
        CategoryMgr manager = open(CategoryMgr.class, new Intent(main, CategoryMgr.class));
        FragmentManageGoodsCategory list = (FragmentManageGoodsCategory) manager.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The preloading view hides once the first category load has finished; before that, the
        // list's data says nothing.
        AppTestSupport.waitFor("the categories", () -> !manager.findViewById(R.id.flPreloadingView).isShown());

        // The toolbar's right menu opens the form on the first click and submits it on the second.
        manager.findViewById(R.id.toolbarRightMenu).performClick();
        categoryForm(manager).setText("热销");
        manager.findViewById(R.id.toolbarRightMenu).performClick();
        AppTestSupport.waitFor("the new category listed", () -> list.categoryListView.getDatas().size() == 1);
        assertEquals("热销", server.shop.categories.get(0).getString("categoryName"));
        assertEquals("热销", list.categoryListView.getDatas().get(0).getCategoryName());

        // The same name twice is refused by the server.
        manager.findViewById(R.id.toolbarRightMenu).performClick();
        categoryForm(manager).setText("热销");
        manager.findViewById(R.id.toolbarRightMenu).performClick();
        // Waits for the latest dialog to be showing with the refusal text, since other dialogs may
        // be the latest for a while.
        AppTestSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && dialogText(ShadowDialog.getLatestDialog()).equals("存在相同商品分类名"));
        assertEquals(1, server.shop.categories.size());
        // The form stays open after the refusal, so a new name is typed and submitted without
        // reopening it.
        categoryForm(manager).setText("凉菜");
        manager.findViewById(R.id.toolbarRightMenu).performClick();
        AppTestSupport.waitFor("the second category listed", () -> list.categoryListView.getDatas().size() == 2);

        // Rename both, the second as soon as the first form has closed (the list still reloading).
        RecyclerView rows = list.categoryListView.getRecyclerView();
        String[] names = {"招牌菜", "冷盘"};
        for (int i = 0; i < 2; i++) {
            // Rows 0 and 1 are bound afresh each time, so the second click acts on whatever data
            // the list holds at that moment.
            clickRow(rows, i, R.id.modifyCategoryView);
            categoryForm(manager).setText(names[i]);
            manager.findViewById(R.id.toolbarRightMenu).performClick();
            // The form has closed once the container holds the list fragment again.
            AppTestSupport.waitFor("the form to close", () -> manager.getSupportFragmentManager().findFragmentById(R.id.container) == list);
        }
        AppTestSupport.waitFor("the renames", () -> "招牌菜".equals(list.categoryListView.getDatas().get(0).getCategoryName())
                && "冷盘".equals(list.categoryListView.getDatas().get(1).getCategoryName()));

        // A category with goods on sale cannot be deleted; an empty one can.
        goods(server.shop.categories.get(0), "红烧肉", 38);
        list.loadCategories();
        AppTestSupport.waitFor("the goods count", () -> list.categoryListView.getDatas().get(0).getGoodsNum() == 1);
        // A category with one item gets a disabled delete button and shows its count as "(1)".
        View full = row(rows, 0);
        assertFalse(full.findViewById(R.id.deleteCategoryView).isEnabled());
        assertEquals("(1)", ((TextView) full.findViewById(R.id.goodsLeftView)).getText().toString());
        clickRow(rows, 1, R.id.deleteCategoryView);
        // Deleting asks for confirmation first; the positive button sends it.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor("the deletion", () -> list.categoryListView.getDatas().size() == 1);
        // Only the empty second category was removed; the first, renamed one remains.
        assertEquals(1, server.shop.categories.size());
        assertEquals("招牌菜", server.shop.categories.get(0).getString("categoryName"));
    }

    @Test
    public void goodsArePagedByCategoryAndTakenOffAndPutBackOnSale() throws Exception {
        JSONObject noodles = category("面食");
        JSONObject drinks = category("饮品");
        // Prices run from 11 to 31, so "面21" costs 31 and later shows as "31.0元". The drink is
        // added last, at server index 21.
        for (int i = 1; i <= 21; i++) {
            goods(noodles, "面" + i, 10 + i);
        }
        goods(drinks, "酸梅汤", 6);

        ActivityProductMgr manager = open(ActivityProductMgr.class, new Intent(main, ActivityProductMgr.class));
        RecyclerView categories = ((com.privolin.pplive.ui.customeview.BounceRecyclerView)
                manager.findViewById(R.id.catergoryListView)).getRecyclerView();
        AppTestSupport.waitFor("the categories", () -> categories.getAdapter() != null);
        // 面食, 饮品, the goods taken off sale, and the row leading to category management.
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("下架商品", ((TextView) row(categories, 2)).getText().toString());

        PrdListView first = page(manager, 0);
        // 21 entries are the leading add row plus a first page of 20 goods. onLoadMore then
        // fetches the one left, "面1", at index 21 of 22.
        AppTestSupport.waitFor("the first page", () -> first.getDatas().size() == 21);
        // The "add" row, then the 20 newest goods.
        assertNull(first.getDatas().get(0).getGoodsName());
        assertEquals("面21", first.getDatas().get(1).getGoodsName());
        first.onLoadMore();
        AppTestSupport.waitFor("the second page", () -> first.getDatas().size() == 22);
        assertEquals("面1", first.getDatas().get(21).getGoodsName());

        // Another category by its row.
        clickRow(categories, 1, 0);
        ViewPager pager = (ViewPager) manager.findViewById(R.id.goodsListView);
        assertEquals(1, pager.getCurrentItem());
        PrdListView second = page(manager, 1);
        // Two entries: the add row and the single drink.
        AppTestSupport.waitFor("the drinks", () -> second.getDatas().size() == 2);
        assertEquals("酸梅汤", second.getDatas().get(1).getGoodsName());

        // Show the newest noodles and take them off sale.
        clickRow(categories, 0, 0);
        // Row 1 of page 0 is "面21", because row 0 is the add row. Idling commits the
        // FragmentShowGoods that the click adds.
        clickRow(first.getRecyclerView(), 1, 0);
        ShopTest.idle();
        FragmentShowGoods shown = (FragmentShowGoods) manager.getSupportFragmentManager()
                .findFragmentByTag(FragmentShowGoods.class.getSimpleName());
        View view = shown.getView();
        assertEquals("面21", ((TextView) view.findViewById(R.id.goodsNameView)).getText().toString());
        assertEquals("31.0元", ((TextView) view.findViewById(R.id.priceView)).getText().toString());
        assertEquals("面食", ((TextView) view.findViewById(R.id.goodsCatergoryNameView)).getText().toString());
        TextView action = (TextView) view.findViewById(R.id.nextStepBtn);
        assertEquals("下架", action.getText().toString());
        action.performClick();
        // Server index 20 is the 21st goods added, "面21".
        JSONObject taken = server.shop.goods.get(20);
        AppTestSupport.waitFor("taken off sale", () -> taken.getIntValue("status") == 1);
        AppTestSupport.waitFor("the button to turn", () -> "上架".equals(action.getText().toString()));
        assertEquals("下架", ((TextView) view.findViewById(R.id.goodsStatusView)).getText().toString());
        // The manager moves to the goods off sale and reloads both lists.
        assertEquals(2, pager.getCurrentItem());
        PrdListView off = page(manager, 2);
        AppTestSupport.waitFor("the goods off sale", () -> off.getDatas().size() == 1);
        assertEquals("面21", off.getDatas().get(0).getGoodsName());
        // 21 again: the 20 noodles still on sale plus the add row.
        AppTestSupport.waitFor("the noodles reloaded", () -> first.getDatas().size() == 21);

        action.performClick();
        AppTestSupport.waitFor("back on sale", () -> taken.getIntValue("status") == 0);
        AppTestSupport.waitFor("the button to turn back", () -> "下架".equals(action.getText().toString()));
        // Putting the goods back on sale returns the pager to the noodles page.
        assertEquals(0, pager.getCurrentItem());
        AppTestSupport.waitFor("the goods off sale reloaded", () -> off.getDatas().isEmpty());

        // A category added through the manager's own row shows up in its list (EditProductEvent).
        clickRow(categories, 3, 0);
        ShopTest.idle();
        manager.findViewById(R.id.toolbarRightMenu).performClick();
        categoryForm(manager).setText("小吃");
        manager.findViewById(R.id.toolbarRightMenu).performClick();
        // Five rows. The new category sits at position 2, after the existing ones and before the
        // off-sale and management rows.
        AppTestSupport.waitFor("the new category in the goods manager", () -> categories.getAdapter().getItemCount() == 5);
        assertEquals("小吃", ((TextView) row(categories, 2)).getText().toString());
    }

    @Test
    public void addingAProductWithoutCategoriesLeadsToTheCategoryManager() throws Exception {
        // No categories exist for this seller, so the form asks first.
        AddProduct add = open(AddProduct.class, new Intent(main, AddProduct.class));
        // Another dialog may show first: wait for the question itself.
        AppTestSupport.waitFor("the no-category question", () -> ShadowDialog.getLatestDialog() != null
                && add.getString(R.string.tip_prd_category_empty).equals(dialogText(ShadowDialog.getLatestDialog())));
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.findViewById(R.id.btn_positive).performClick();
        // The positive button starts the goods manager with page_from naming AddProduct and
        // finishes the form. Opened with that intent, the manager shows category management in its
        // container.
        Intent next = Shadows.shadowOf(add).getNextStartedActivity();
        assertEquals(AddProduct.class.getName(), next.getStringExtra("page_from"));
        assertTrue(add.isFinishing());
        ActivityProductMgr manager = open(ActivityProductMgr.class, next);
        assertTrue(manager.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentManageGoodsCategory);
    }

    @Test
    public void productIsAddedWithAnUploadedPhotoAndThenEdited() throws Exception {
        JSONObject noodles = category("面食");
        category("饮品");
        AddProduct add = open(AddProduct.class, new Intent(main, AddProduct.class));
        TextView categoryName = (TextView) add.findViewById(R.id.goodsCatergoryNameView);
        // Once the categories load, the first one is preselected.
        AppTestSupport.waitFor("the categories", () -> "面食".equals(categoryName.getText().toString()));
        View submit = add.findViewById(R.id.nextStepBtn);
        // Submit stays disabled until name, price and sales limit are filled. A price of "0" still
        // enables it; only the server refuses it.
        assertFalse(submit.isEnabled());
        ((EditText) add.findViewById(R.id.goodsNameView)).setText("牛肉拉面");
        ((EditText) add.findViewById(R.id.priceView)).setText("0");
        ((EditText) add.findViewById(R.id.salesLimitView)).setText("100");
        assertTrue(submit.isEnabled());

        // No photo yet.
        submit.performClick();
        // The missing photo is caught at once, without waiting for the server.
        assertEquals(add.getString(R.string.tip_update_prd_pic), dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // The picture container starts ImageSelector. The result hands back the ImageVO under
        // "selected_image".
        add.findViewById(R.id.goodsPicContainer).performClick();
        Intent picker = Shadows.shadowOf(add).getNextStartedActivity();
        assertEquals(com.privolin.pplive.activity.image.ImageSelector.class.getName(), picker.getComponent().getClassName());
        Shadows.shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_image", photo()));

        // The other category, then a price the server refuses.
        categoryName.performClick();
        // The category picker is a dialog. Choosing "饮品" and then "面食" leaves noodles as the final
        // category, which the stored goodsCategoryId confirms.
        ShopTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "饮品");
        assertEquals("饮品", categoryName.getText().toString());
        categoryName.performClick();
        ShopTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "面食");
        submit.performClick();
        AppTestSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog().isShowing()
                && "金额错误".equals(dialogText(ShadowDialog.getLatestDialog())));
        // The refused price stores nothing and re-enables submit, so the user can retry.
        assertTrue(server.shop.goods.isEmpty());
        assertTrue(submit.isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) add.findViewById(R.id.priceView)).setText("18.5");
        assertTrue(submit.isEnabled());
        add.findViewById(R.id.couponSupportView).performClick();
        submit.performClick();
        AppTestSupport.waitFor("the product added", () -> server.shop.goods.size() == 1);
        JSONObject added = server.shop.goods.get(0);
        assertEquals("牛肉拉面", added.getString("goodsName"));
        assertEquals(18.5, added.getDoubleValue("price"), 0);
        assertEquals(100, added.getIntValue("limited"));
        assertEquals(0, added.getIntValue("isCoupon"));
        assertEquals(noodles.getLongValue("dmId"), added.getLongValue("goodsCategoryId"));
        // The object key is imgs without the IMAGE_HOST prefix and starts with the seller id, e.g.
        // "7/…". The uploaded file is looked up under the cache directory by that same key.
        String key = added.getString("imgs").substring(ShopApi.IMAGE_HOST.length());
        assertTrue(key, key.startsWith(sellerId + "/"));
        File uploaded = new File(add.getCacheDir(), "oss-stub/YOUR_OSS_BUCKET_NAME/" + key);
        assertTrue(uploaded.getPath(), uploaded.isFile());
        AppTestSupport.waitFor("the success message", () -> ShadowDialog.getLatestDialog().isShowing()
                && add.getString(R.string.add_prd_success).equals(dialogText(ShadowDialog.getLatestDialog())));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShopTest.idle();
        // Confirming the success message finishes the form.
        assertTrue(add.isFinishing());

        // Edit it from the goods manager: new name and price, same photo.
        ActivityProductMgr manager = open(ActivityProductMgr.class, new Intent(main, ActivityProductMgr.class));
        ViewPager pager = (ViewPager) manager.findViewById(R.id.goodsListView);
        AppTestSupport.waitFor("the categories", () -> pager.getAdapter() != null);
        PrdListView first = page(manager, 0);
        // Two entries: the add row and the new product.
        AppTestSupport.waitFor("the goods", () -> first.getDatas().size() == 2);
        clickRow(first.getRecyclerView(), 1, 0);
        ShopTest.idle();
        // From the product's page, the toolbar's right menu opens FragmentAddGoods filled with the
        // stored values.
        manager.findViewById(R.id.toolbarRightMenu).performClick();
        ShopTest.idle();
        View form = manager.getSupportFragmentManager().findFragmentByTag(FragmentAddGoods.class.getSimpleName()).getView();
        EditText name = (EditText) form.findViewById(R.id.goodsNameView);
        assertEquals("牛肉拉面", name.getText().toString());
        assertEquals("18.5", ((EditText) form.findViewById(R.id.priceView)).getText().toString());
        name.setText("红烧牛肉面");
        ((EditText) form.findViewById(R.id.priceView)).setText("22");
        form.findViewById(R.id.nextStepBtn).performClick();
        AppTestSupport.waitFor("the product updated", () -> "红烧牛肉面".equals(added.getString("goodsName")));
        assertEquals(22.0, added.getDoubleValue("price"), 0);
        // The image URL keeps the original key, since no new photo was picked.
        assertEquals(ShopApi.IMAGE_HOST + key, added.getString("imgs"));
        AppTestSupport.waitFor("the update message", () -> ShadowDialog.getLatestDialog().isShowing()
                && manager.getString(R.string.update_prd_info_success).equals(dialogText(ShadowDialog.getLatestDialog())));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the update message is confirmed, row 1 of the list shows the new name.
        AppTestSupport.waitFor("the list reloaded", () -> "红烧牛肉面".equals(first.getDatas().get(1).getGoodsName()));
    }
}
