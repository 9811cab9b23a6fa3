/*
 * Opens product search from the 更多 link of home's 备考好物 section. It searches first by tapping a hot
 * key and then by typing text and pressing the keyboard's search action. Each search result list
 * is awaited before its rows are read. Search history is checked both as TagFlowLayout children
 * and as a JSON array stored in Pdu.dp. Also covered: the cart toggle on a result row, an empty
 * result, clearing the history, and opening a result's product page.
 */
package cn.net.elvitor.doctor.shop;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

import cn.net.elvitor.doctor.AppTest;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.shop_product.page.ShopProductActivity;
import cn.net.elvitor.doctor.units.shop_productlist.page.ProductSearchActivity;
import cn.net.elvitor.doctor.utils.ShoppingcartUtil;
import cn.net.liantigou.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J36: search by hot key and by text, history kept and cleared, cart plus and minus, open a result. */
public class ProductSearchTest extends AppTest {

    @Test
    public void searchHotKeyTextHistoryCartAndOpen() throws Exception {
        signIn();
        View home = openMain("home").get().findViewById(R.id.fl_main_content);
        // The 更多 link is searched only inside the parent of the 备考好物 header, so a 更多 belonging to
        // another home section cannot match.
        tap((View) find(home, "备考好物").getParent(), "更多");
        final ProductSearchActivity page = next();
        final View results = page.findViewById(R.id.recyclerView);
        TagFlowLayout hot = (TagFlowLayout) page.findViewById(R.id.flow_hot);
        TagFlowLayout history = (TagFlowLayout) page.findViewById(R.id.flow_history);
        assertEquals("热门搜索", text(page, R.id.tv_search_lable));
        assertTrue(shows(hot.getChildAt(0), "教材"));

        // Tapping a hot key runs the search and adds that key to the history.
        click(hot.getChildAt(0));
        waitFor(() -> count(results) == 3);
        assertEquals("执业医师考试教材（全套）", text(row(results, 0), R.id.tv_name));
        assertEquals(1, history.getChildCount());

        EditText input = (EditText) page.findViewById(R.id.et_search);
        input.setText("题库");
        // Calling onEditorAction with IME_ACTION_SEARCH stands for pressing the search key on the
        // keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(results) == 2 && "题库会员（年卡）".equals(text(row(results, 0), R.id.tv_name)));
        // The history is newest first: 题库 comes before the earlier 教材.
        assertEquals("[\"题库\",\"教材\"]", Pdu.dp.get("l.shop_productlist.history.label"));
        assertEquals(2, history.getChildCount());

        // The cart icon toggles: the first click adds p2 with a count of 1, and a second click
        // removes it.
        click(row(results, 0).findViewById(R.id.iv_cart));
        assertEquals(1, ShoppingcartUtil.getInstance().getitemcount("p2"));
        assertEquals("已加入购物车", toast());
        click(row(results, 0).findViewById(R.id.iv_cart));
        assertEquals(0, ShoppingcartUtil.getInstance().getitemcount("p2"));
        assertEquals("已移出购物车", toast());

        // A text with no matching products shows the list's empty message.
        input.setText("没有的东西");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows(results, "没有找到相关商品"));

        // Clearing empties both the tag view and the stored label list.
        click(page, R.id.iv_clear);
        assertEquals(0, history.getChildCount());
        assertEquals("[]", Pdu.dp.get("l.shop_productlist.history.label"));

        // Hot key 1 gives two results, and row 1 opens the bundle product's page.
        click(hot.getChildAt(1));
        waitFor(() -> count(results) == 2);
        click(row(results, 1));
        ShopProductActivity product = next();
        assertEquals("冲刺套餐（教材+题库会员）", text(product, R.id.tv_goods_name));
    }
}
