/*
 * Drives the catalogue tab of MainActivity against the stub server. It reads the tags from
 * SortFragment and finds the shown OrdinaryFragment panel, which has brands on the left and series
 * on the right. It then clicks through a series row's year strip and spec tiles to the Intent that
 * opens the market page. Row and text lookups come from AppraisalJobsTest; Intent capture, toasts
 * and screen starts come from JobTest. The last test seeds extra catalogue entries into
 * server.state.seed before sortTab opens the screen, so the app's first fetch already sees them.
 */
package com.tormevo.jiushuixunjia;

import static com.tormevo.jiushuixunjia.AppraisalJobsTest.inTab;
import static com.tormevo.jiushuixunjia.AppraisalJobsTest.row;
import static com.tormevo.jiushuixunjia.AppraisalJobsTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormevo.jiushuixunjia.home.activity.BusinessActivity;
import com.tormevo.jiushuixunjia.main.activity.MainActivity;
import com.tormevo.jiushuixunjia.main.activity.RichTextActivity;
import com.tormevo.jiushuixunjia.sort.Fragment.OrdinaryFragment;
import com.tormevo.jiushuixunjia.sort.Fragment.SortFragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** J36: the catalogue tab, category tag to brand, series, year and spec, and on to the market page. */
public class CatalogueJobsTest extends JobTest {

    /**
     * Runs AppraisalJobsTest.me on this test first, then returns the MainActivity that
     * AppraisalJobsTest.mainTab yields for the rl_layout_sort tab button.
     */
    MainActivity sortTab() throws Exception {
        AppraisalJobsTest.me(this);
        return AppraisalJobsTest.mainTab(this, R.id.rl_layout_sort);
    }

    /** The panel of the tag shown last. */
    static View panel(MainActivity main) {
        // Stays null when no OrdinaryFragment is attached. With several attached, the last in the
        // manager's list wins, which is why the j36 test checks that a tag switch leaves exactly
        // one.
        View shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrdinaryFragment) shown = f.getView();
        }
        return shown;
    }

    static View tile(View series, int i) {
        // Takes a series row view, not the series list, and returns row i of the rv_layout tile
        // list inside it.
        return row(series.findViewById(R.id.rv_layout), i);
    }

    @Test
    public void j36CatalogueToMarketPage() throws Exception {
        MainActivity main = sortTab();
        RecyclerView tags = inTab(main, SortFragment.class, R.id.rv_tag);
        assertEquals("白酒", text(row(tags, 0), R.id.tv_text));
        assertEquals("葡萄酒", text(row(tags, 1), R.id.tv_text));
        RecyclerView brands = panel(main).findViewById(R.id.rv_left);
        assertEquals("茅台", text(row(brands, 0), R.id.tv_sort_text));
        RecyclerView series = panel(main).findViewById(R.id.rv_right);
        View feitian = row(series, 0);
        assertEquals("飞天", text(feitian, R.id.tv_sort_text));
        RecyclerView years = feitian.findViewById(R.id.time_recycler);
        assertEquals("2019", text(row(years, 0), R.id.tv_time));
        // The first series row holds 2 tiles before a year is picked and 1 after the year at index
        // 1 is clicked, so picking a year narrows the tiles.
        assertEquals(2, feitian.<RecyclerView>findViewById(R.id.rv_layout).getAdapter().getItemCount());
        row(years, 1).performClick();
        assertEquals(1, feitian.<RecyclerView>findViewById(R.id.rv_layout).getAdapter().getItemCount());
        tile(feitian, 0).performClick();
        Intent market = next(main);
        assertEquals("sort", market.getStringExtra("activity"));
        // The tile opened after that click carries year 2020, not the 2019 shown at index 0.
        assertEquals("2020", market.getStringExtra("year"));
        BusinessActivity business = start(BusinessActivity.class, market);
        assertEquals("飞天53度-飞天2020500ml", text(business.getWindow().getDecorView(), R.id.tv_title));

        // The first brand's advert starts an Intent titled with that brand. After brand row 1 is
        // clicked, the series list changes and the advert opens RichTextActivity with type 6
        // instead.
        panel(main).findViewById(R.id.iv_advert_img).performClick();
        assertEquals("茅台", next(main).getStringExtra("title"));
        row(brands, 1).performClick();
        assertEquals("普五", text(row(series, 0), R.id.tv_sort_text));
        panel(main).findViewById(R.id.iv_advert_img).performClick();
        Intent rich = next(main);
        assertEquals(RichTextActivity.class.getName(), rich.getComponent().getClassName());
        assertEquals(6, rich.getIntExtra("type", 0));
        assertEquals("五粮液", rich.getStringExtra("title"));

        row(tags, 1).findViewById(R.id.tv_text).performClick();
        assertEquals("长城", text(row(panel(main).findViewById(R.id.rv_left), 0), R.id.tv_sort_text));
        // A tag switch must replace the panel, not add one, or panel() could return a view from
        // the previous tag.
        long shown = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OrdinaryFragment).count();
        assertEquals(1, shown);
    }

    @Test
    public void tagsArriveAfterLeaving() throws Exception {
        // Adds a second SortFragment and removes it before its reply runs; the test passes if that
        // late reply throws nothing.
        leaveBeforeReply(sortTab(), new SortFragment());
    }

    @Test
    public void yearBeyondRangeAndEmptyCategory() throws Exception {
        JsonObject beer = new JsonObject();
        beer.addProperty("id", "99");
        beer.addProperty("type", "啤酒");
        server.state.seed.getAsJsonObject("catalogue").getAsJsonArray("types").add(beer);
        JsonObject noPicture = new JsonObject();
        noPicture.addProperty("id", "16");
        noPicture.addProperty("brand", "3");
        noPicture.addProperty("series", "珍品");
        // A series of brand 3 with no picture field. It shows at row 2 of the right list, and the
        // new type 99 has no brands at all.
        server.state.seed.getAsJsonObject("catalogue").getAsJsonArray("series").add(noPicture);
        MainActivity main = sortTab();
        assertEquals("珍品", text(row(panel(main).findViewById(R.id.rv_right), 2), R.id.tv_sort_text));
        View feitian = row(panel(main).findViewById(R.id.rv_right), 0);
        RecyclerView.Adapter<?> strip = feitian.<RecyclerView>findViewById(R.id.time_recycler).getAdapter();
        // The year strip's private click listener is fetched by reflection so that click(int) can
        // be called with an index equal to the item count, one past the last year, which no tap
        // can produce. setAccessible lets the call go through even when the listener's class isn't
        // public.
        Field f = strip.getClass().getDeclaredField("click");
        f.setAccessible(true);
        Object onClick = f.get(strip);
        Method click = onClick.getClass().getMethod("click", int.class);
        click.setAccessible(true);
        click.invoke(onClick, strip.getItemCount());
        assertEquals("该页面下暂无商品", toast());
        // After the out-of-range index the tiles still show the first spec.
        assertEquals("飞天53度", text(tile(feitian, 0), R.id.tv_name));

        row(inTab(main, SortFragment.class, R.id.rv_tag), 2).findViewById(R.id.tv_text).performClick();
        assertEquals(0, panel(main).<RecyclerView>findViewById(R.id.rv_left).getAdapter().getItemCount());
        // Clicks the advert while the brand list is empty; the test has no assertion here and
        // passes only if the click throws nothing.
        panel(main).findViewById(R.id.iv_advert_img).performClick();
    }
}
