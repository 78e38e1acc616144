/*
 * Tests the settings rows on the open-questionnaire card of a free car. Row 0 is billing and row 1
 * is damages. The previews come from the stub backend's data for cars 101 and 102. Picking another
 * billing address must update the preview after returning to the questionnaire. The damage row
 * must open the report panel when damages exist, and the hotline dialog instead of any panel when
 * there are none.
 */
package app.cardview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import app.TestWait;
import app.panelview.PanelControllerDamageReport;
import app.panelview.PanelFragment;
import app.view.CallAlertDialog;

import com.sacoora.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardSettingsRowsTest {

    private final CardSupport app = new CardSupport();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Also asserts the row is on screen, so a row without room fails the test rather than being
     * clicked unseen.
     */
    private CardWidgetSettingsButton row(int index) {
        CardWidgetSettingsButton row = app.views(CardWidgetSettingsButton.class).get(index);
        assertTrue(CardSupport.onScreen(row));
        return row;
    }

    /** Job 9: the billing row opens the address card and shows the picked address; the damage row opens the report. */
    @Test
    public void billingRowPicksAddressAndDamageRowOpensTheReport() throws Exception {
        app.start(true);
        app.show(101);
        app.tap(R.string.card_car_free_button_open);
        // The previews show the billing name and the damage count that the backend holds for car
        // 101.
        assertEquals("Anna Adler", row(0).labelPreview.getText().toString());
        assertEquals("1 damage", row(1).labelPreview.getText().toString());

        row(0).performClick();
        CardSupport.idle(500);
        assertEquals(BillingAddressCardController.class, app.controller());
        // Clicks the second entry of the address picker. That closes the address card, and the
        // questionnaire's billing preview then shows the picked address.
        app.views(CardWidgetBillingAddressPicker.class).get(0).picker.getChildAt(1).performClick();
        CardSupport.idle(500);
        assertEquals(QuestionnaireCardController.class, app.controller());
        assertEquals("Adler GmbH", row(0).labelPreview.getText().toString());

        // Clearing first makes find return only the panel event from this click.
        app.events.clear();
        row(1).performClick();
        CardSupport.idle(500);
        PanelFragment.EventShow shown = app.find(PanelFragment.EventShow.class);
        assertTrue(shown.controller instanceof PanelControllerDamageReport);
    }

    /** With no damages the damage row offers to report one and opens the hotline dialog instead of the panel. */
    @Test
    public void damageRowWithoutDamagesOpensTheHotline() throws Exception {
        app.start(true);
        app.show(102);
        app.tap(R.string.card_car_free_button_open);
        // Car 102 has no damages, so the row's preview and edit caption both change.
        assertEquals("No damages", row(1).labelPreview.getText().toString());
        assertEquals("Report", row(1).editCaption.getText().toString());

        app.events.clear();
        row(1).performClick();
        CardSupport.idle(500);
        // The hotline dialog must be showing, and no panel event may have been posted.
        assertNotNull(TestWait.showing(CallAlertDialog.class));
        assertNull(app.find(PanelFragment.EventShow.class));
    }
}
