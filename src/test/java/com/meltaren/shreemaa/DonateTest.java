/*
 * Drives the donation flow end to end under Robolectric. A logged-in Donor or Karobari picks sevas
 * from an event type, changes quantities in the seva list and in the cart, fills the payment sheet
 * and reaches PaymentActivity, and the outcome is checked against what the test server then holds.
 * The private helpers build on each other: openFirstEventType feeds cartWithOneSeva, that feeds
 * paySheet, and select, pickMember and continueToRecordedDonation then act on the sheet dialog it
 * returns. Each tap that starts server work is followed by a wait on list children, a label or the
 * server's own state, so the next step never runs against views that are not yet bound.
 */
package com.meltaren.shreemaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.activities.CartActivity;
import com.meltaren.shreemaa.activities.DashboardActivity;
import com.meltaren.shreemaa.activities.DonationList_Activity;
import com.meltaren.shreemaa.activities.Donation_Activity;
import com.meltaren.shreemaa.activities.Fail_Activity;
import com.meltaren.shreemaa.activities.Family_Registration_Activity;
import com.meltaren.shreemaa.activities.Karobari_DonationList_Activity;
import com.meltaren.shreemaa.activities.PaymentActivity;
import com.meltaren.shreemaa.activities.Success_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Year;

/** Donating: sevas into the cart, the cart, the payment sheet and the payment, against the trust's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    /** The receipt number the stand-in gives the first donation after its six seed donations. */
    private static final String NEW_RECEIPT = "SMT/" + Year.now() + "/0007";

    /**
     * Runs before every test: a fresh server with no payment gateway, so an online payment stays
     * unpaid unless a test installs its own gateway after this reset.
     */
    @Before
    public void setUp() {
        TestApp.freshServer().setPaymentGateway(null);
    }

    /** Taps the Home grid's first event type (Navratri Utsav: Maha Aarti ₹1100, ...) and waits for its sevas. */
    private static Donation_Activity openFirstEventType(DashboardActivity dashboard) {
        RecyclerView types = dashboard.findViewById(R.id.recycleViewDonationEvent);
        // The event grid is filled from a server answer, so it can still be empty right after
        // login.
        TestApp.waitUntil(() -> types.getChildCount() > 0);
        // The tap goes to the inner LinerLylDonationEvent view of the first grid cell, the same
        // view the strip test taps for the second type.
        types.getChildAt(0).findViewById(R.id.LinerLylDonationEvent).performClick();
        // TestApp.next hands back the Donation_Activity started from the dashboard, and the seva
        // list is read from that new activity.
        Donation_Activity donation = TestApp.next(dashboard, Donation_Activity.class);
        ListView sevas = donation.findViewById(R.id.sevaLV);
        // Waiting for more than one row means row 0, which callers treat as the first seva, is
        // bound along with at least one further row.
        TestApp.waitUntil(() -> sevas.getChildCount() > 1);
        return donation;
    }

    /** Puts one Maha Aarti into the cart and opens the cart. */
    private static CartActivity cartWithOneSeva(DashboardActivity dashboard) {
        Donation_Activity donation = openFirstEventType(dashboard);
        row(donation, R.id.sevaLV, 0).findViewById(R.id.addCartBtn).performClick();
        // The "1 items" label is the signal that the add went through; opening the cart any
        // earlier could show an empty list.
        TestApp.waitUntil(() -> text(donation, R.id.cart_totalTxt).equals("1 items"));
        donation.findViewById(R.id.viewcartBtn).performClick();
        CartActivity cart = TestApp.next(donation, CartActivity.class);
        // Exactly one cart row is expected because the server is fresh and only one seva was
        // added.
        TestApp.waitUntil(() -> ((ListView) cart.findViewById(R.id.cartLV)).getChildCount() == 1);
        return cart;
    }

    /**
     * Idles the main looper first so that pending adapter updates are laid out. getChildAt counts
     * visible children, not adapter positions, so a position is only correct while the list is
     * scrolled to its top.
     */
    private static View row(Activity activity, int listId, int position) {
        TestApp.idle();
        return ((ListView) activity.findViewById(listId)).getChildAt(position);
    }

    /**
     * Reads a TextView's text from an activity. A missing id or a view that is not a TextView
     * throws, which fails the test at that step.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as the activity overload, but inside one list row or sheet view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup inside a dialog such as the payment sheet or the success dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps Pay and returns the payment sheet. */
    private static Dialog paySheet(CartActivity cart) {
        cart.findViewById(R.id.payBtn).performClick();
        // Lets the click's work run so that the sheet exists. getLatestDialog then returns it, as
        // long as no other dialog was created after it.
        TestApp.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Spinner listeners fire through the main looper, so the idle that follows lets the sheet
     * react, for example by showing or filling the dependent views.
     */
    private static void select(Dialog sheet, int spinnerId, int position) {
        ((Spinner) sheet.findViewById(spinnerId)).setSelection(position);
        TestApp.idle();
    }

    /** Types into the Karobari sheet's member search and picks the first member found. */
    private static void pickMember(Dialog sheet, String query) {
        ((TextView) sheet.findViewById(R.id.searchEditText)).setText(query);
        RecyclerView found = sheet.findViewById(R.id.recyclerView);
        // Search results arrive asynchronously. The first result is tapped only once the
        // RecyclerView has a child.
        TestApp.waitUntil(() -> found.getChildCount() > 0);
        found.getChildAt(0).findViewById(R.id.linerSelect).performClick();
    }

    /** The Donor's cart as the stand-in now holds it (its App_Api/cart_list answer). */
    private static String donorsCart() {
        // Returns the server's cart_list answer as raw JSON text, so callers match substrings such
        // as "quantity":2.
        return TestApp.serverHolds("cart_list", "101");
    }

    /** Continues from the Karobari's pay sheet: PaymentActivity's success dialog names the new receipt, and OK opens the Karobari's list. */
    private static void continueToRecordedDonation(CartActivity cart, Dialog sheet) {
        // The payment route is taken straight from the sheet. The new PaymentActivity reports the
        // result in a dialog rather than a new screen.
        sheet.findViewById(R.id.PayContinueBtn).performClick();
        PaymentActivity payment = TestApp.next(cart, PaymentActivity.class);
        // The latest dialog can be a loading dialog for a while, so the wait is for one that
        // actually has the success text view.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtSuccessMain) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        // ₹1100 is the single Maha Aarti that cartWithOneSeva put into the cart.
        assertEquals("Donation of ₹1100 recorded, receipt no. " + NEW_RECEIPT,
                text(success, R.id.txtSuccessMain));
        success.findViewById(R.id.btnSuccessOk).performClick();
        // OK on the success dialog must start the Karobari's donation list. TestApp.next fails the
        // step if a different screen opens.
        TestApp.next(payment, Karobari_DonationList_Activity.class);
    }

    @Test
    public void donorChoosesSevasAndACustomSeva() {
        Donation_Activity donation = openFirstEventType(TestApp.logInDonor());
        assertEquals("Navratri Utsav", text(donation, R.id.event_typeTxt));
        assertEquals("Maha Aarti", text(row(donation, R.id.sevaLV, 0), R.id.seva_nameTxt));

        donation.findViewById(R.id.eventdateTxt).performClick(); // View More
        RecyclerView strip = donation.findViewById(R.id.eventTypeRV);
        TestApp.waitUntil(() -> strip.getChildCount() > 1);
        donation.findViewById(R.id.scrollRightButton).performClick();
        // Scrolling animates, so one second of looper time lets it settle before the offset is
        // read. The left button then brings the offset back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(100, strip.computeHorizontalScrollOffset());
        donation.findViewById(R.id.scrollLeftButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, strip.computeHorizontalScrollOffset());
        strip.getChildAt(1).findViewById(R.id.LinerLylDonationEvent).performClick();
        // getNextStartedActivity only reads the intent, so the test stays on the current
        // Donation_Activity. The extra carries the second type's id as a string.
        Intent other = shadowOf(donation).getNextStartedActivity();
        assertEquals(Donation_Activity.class.getName(), other.getComponent().getClassName());
        assertEquals("2", other.getStringExtra("event_type_id"));

        row(donation, R.id.sevaLV, 0).findViewById(R.id.addCartBtn).performClick();
        TestApp.waitUntil(() -> text(donation, R.id.cart_totalTxt).equals("1 items"));
        // The quantity goes 1, 2, 3 and back to 2. Each step waits for the server cart, so the
        // next tap acts on a row rebound with the new value.
        row(donation, R.id.sevaLV, 0).findViewById(R.id.plusBtn).performClick();
        TestApp.waitUntil(() -> donorsCart().contains("\"quantity\":2"));
        row(donation, R.id.sevaLV, 0).findViewById(R.id.plusBtn).performClick();
        TestApp.waitUntil(() -> donorsCart().contains("\"quantity\":3"));
        row(donation, R.id.sevaLV, 0).findViewById(R.id.minusBtn).performClick();
        TestApp.waitUntil(() -> donorsCart().contains("\"quantity\":2"));
        // The row is fetched again because the list rebinds after each change, and it must now
        // show the value the server holds.
        assertEquals("2", text(row(donation, R.id.sevaLV, 0), R.id.qtyTxt));

        ListView sevas = donation.findViewById(R.id.sevaLV);
        // Scrolling to the last position makes the list bind the custom seva row, which
        // findViewById cannot find while it is off screen.
        sevas.setSelection(sevas.getCount() - 1);
        TestApp.waitUntil(() -> sevas.findViewById(R.id.edtCustomSeva) != null);
        ((TextView) sevas.findViewById(R.id.edtCustomSevaAmt)).setText("501");
        ((TextView) sevas.findViewById(R.id.edtCustomSeva)).setText("Diya");
        sevas.findViewById(R.id.addCustomCartBtn).performClick();
        // The count becomes 2 items: the Maha Aarti line with quantity 2, plus the custom seva.
        TestApp.waitUntil(() -> text(donation, R.id.cart_totalTxt).equals("2 items"));
        // Once a custom seva is in the cart, its add button is hidden.
        assertEquals(View.GONE, sevas.findViewById(R.id.addCustomCartBtn).getVisibility());

        donation.findViewById(R.id.viewcartBtn).performClick();
        CartActivity cart = TestApp.next(donation, CartActivity.class);
        TestApp.waitUntil(() -> ((ListView) cart.findViewById(R.id.cartLV)).getChildCount() == 2);
        // Cart names have the form "seva (event type) " with a trailing space, and each line keeps
        // its own quantity.
        assertEquals("Maha Aarti (Navratri Utsav) ", text(row(cart, R.id.cartLV, 0), R.id.seva_nameTxt));
        assertEquals("2", text(row(cart, R.id.cartLV, 0), R.id.qtyTxt));
        assertEquals("Diya (Navratri Utsav) ", text(row(cart, R.id.cartLV, 1), R.id.seva_nameTxt));
        // The total counts units: 2 × 1100 + 501 = 2701.
        assertEquals("₹2701", text(cart, R.id.totalTxt));

        // Back from the cart reopens the event with its custom seva filled in and locked.
        cart.findViewById(R.id.linearLylBack).performClick();
        // Back from this cart starts a new Donation_Activity instead of only closing the cart, so
        // the event screen is rebuilt from the server.
        Donation_Activity again = TestApp.next(cart, Donation_Activity.class);
        ListView sevasAgain = again.findViewById(R.id.sevaLV);
        TestApp.waitUntil(() -> sevasAgain.getChildCount() > 1);
        sevasAgain.setSelection(sevasAgain.getCount() - 1);
        TestApp.waitUntil(() -> sevasAgain.findViewById(R.id.edtCustomSeva) != null
                && text(sevasAgain, R.id.edtCustomSeva).equals("Diya"));
        // The custom seva comes back disabled and filled with the name and amount already in the
        // cart.
        assertFalse(sevasAgain.findViewById(R.id.edtCustomSeva).isEnabled());
        assertEquals("501", text(sevasAgain, R.id.edtCustomSevaAmt));
    }

    @Test
    public void sevaQuantityClearedOrTypedAsOneStaysAtOne() {
        Donation_Activity donation = openFirstEventType(TestApp.logInDonor());
        View first = row(donation, R.id.sevaLV, 0);
        ((TextView) first.findViewById(R.id.qtyTxt)).setText("");
        first.findViewById(R.id.addCartBtn).performClick();
        TestApp.waitUntil(() -> text(donation, R.id.cart_totalTxt).equals("1 items"));
        assertTrue(donorsCart(), donorsCart().contains("\"quantity\":1"));
        row(donation, R.id.sevaLV, 0).findViewById(R.id.plusBtn).performClick();
        TestApp.waitUntil(() -> donorsCart().contains("\"quantity\":2"));

        first = row(donation, R.id.sevaLV, 0);
        ((TextView) first.findViewById(R.id.qtyTxt)).setText("1");
        // Minus at quantity 1 leaves it at 1. The label is checked right after the click, before
        // any server round trip.
        first.findViewById(R.id.minusBtn).performClick();
        assertEquals("1", text(first, R.id.qtyTxt));
        TestApp.waitUntil(() -> donorsCart().contains("\"quantity\":1"));

        first = row(donation, R.id.sevaLV, 0);
        ((TextView) first.findViewById(R.id.qtyTxt)).setText("");
        // An empty field counts as 1: plus gives 2, and minus from empty gives 1.
        first.findViewById(R.id.plusBtn).performClick();
        assertEquals("2", text(first, R.id.qtyTxt));
        ((TextView) first.findViewById(R.id.qtyTxt)).setText("");
        first.findViewById(R.id.minusBtn).performClick();
        assertEquals("1", text(first, R.id.qtyTxt));
    }

    @Test
    public void customSevaNeedsNameAndAmount() {
        Donation_Activity donation = openFirstEventType(TestApp.logInDonor());
        ListView sevas = donation.findViewById(R.id.sevaLV);
        sevas.setSelection(sevas.getCount() - 1);
        TestApp.waitUntil(() -> sevas.findViewById(R.id.edtCustomSeva) != null);
        TextView name = sevas.findViewById(R.id.edtCustomSeva);
        TextView amount = sevas.findViewById(R.id.edtCustomSevaAmt);

        sevas.findViewById(R.id.addCustomCartBtn).performClick();
        assertEquals("Custom Seva Name cannot be empty", String.valueOf(name.getError()));
        name.setText("Diya");
        // The amount is cleared on purpose so that its own empty check is reached once the name is
        // filled in.
        amount.setText("");
        sevas.findViewById(R.id.addCustomCartBtn).performClick();
        assertEquals("Custom Seva Amt. cannot be empty", String.valueOf(amount.getError()));
        TestApp.idle();
        // After the failed adds, the button stays visible and the cart count stays at 0 items.
        assertEquals(View.VISIBLE, sevas.findViewById(R.id.addCustomCartBtn).getVisibility());
        assertEquals("0 items", text(donation, R.id.cart_totalTxt));
    }

    @Test
    public void cartChangesQuantityAndRemovesTheLastUnitsLine() {
        CartActivity cart = cartWithOneSeva(TestApp.logInDonor());
        assertEquals("₹1100", text(cart, R.id.totalTxt));
        row(cart, R.id.cartLV, 0).findViewById(R.id.plusBtn).performClick();
        TestApp.waitUntil(() -> text(cart, R.id.totalTxt).equals("₹2200"));
        row(cart, R.id.cartLV, 0).findViewById(R.id.minusBtn).performClick();
        TestApp.waitUntil(() -> text(cart, R.id.totalTxt).equals("₹1100"));
        // At quantity 1 the minus button is hidden, so removing the line is the only way to go
        // lower.
        assertEquals(View.GONE, row(cart, R.id.cartLV, 0).findViewById(R.id.minusBtn).getVisibility());

        row(cart, R.id.cartLV, 0).findViewById(R.id.removecartBtn).performClick();
        // Answering No keeps the line, and no activity is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        TestApp.idle();
        assertNull(shadowOf(cart).getNextStartedActivity());
        row(cart, R.id.cartLV, 0).findViewById(R.id.removecartBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // Answering Yes reopens the cart as a new CartActivity, which then shows its empty state
        // and hides the pay bar.
        CartActivity reopened = TestApp.next(cart, CartActivity.class);
        assertEquals("Removed from cart", ShadowToast.getTextOfLatestToast());
        TestApp.waitUntil(() -> reopened.findViewById(R.id.linerLylNoCart).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reopened.findViewById(R.id.bottomLinearLayout).getVisibility());
    }

    @Test
    public void donorSheetOffersFamilyMembersAndAnOtherName() throws Exception {
        CartActivity cart = cartWithOneSeva(TestApp.logInDonor());
        Dialog sheet = paySheet(cart);
        select(sheet, R.id.optionSpinner, 1); // On Behalf
        Spinner family = sheet.findViewById(R.id.behalfSpinner);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.linerLylBehalfSpinner).getVisibility());
        // The family spinner is filled from the server. Position 1 is the member read back through
        // the adapter.
        TestApp.waitUntil(() -> family.getCount() == 2);
        // getView reads the item's text without changing the spinner's selection.
        assertEquals("Sita Patel", text(family.getAdapter().getView(1, null, family), R.id.spinnertext));
        sheet.findViewById(R.id.LinerLylAddMember).performClick();
        assertEquals(Family_Registration_Activity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        select(sheet, R.id.optionSpinner, 2); // Other
        sheet.findViewById(R.id.PayContinueBtn).performClick();
        // An empty name sets an error on the field and starts nothing, which the null check on the
        // next started activity confirms.
        assertEquals(cart.getString(R.string.error_empty_name),
                String.valueOf(((TextView) sheet.findViewById(R.id.edtBehalf)).getError()));
        assertNull(shadowOf(cart).getNextStartedActivity());
        ((TextView) sheet.findViewById(R.id.edtBehalf)).setText("Mohan Lal");
        sheet.findViewById(R.id.PayContinueBtn).performClick();
        PaymentActivity payment = TestApp.next(cart, PaymentActivity.class);
        String url = shadowOf((WebView) payment.findViewById(R.id.webView)).getLastLoadedUrl();
        // The choices reach the payment page as query parameters. The space in the typed name
        // becomes a hyphen, and the empty occasion stays empty.
        assertTrue(url, url.contains("onbehalfStr=Other&ocassionStr=&behalfname=Mohan-Lal&paymentstr=Online"));
    }

    @Test
    public void donorsUnpaidOnlinePaymentGoesBackToTheCart() throws Exception {
        CartActivity cart = cartWithOneSeva(TestApp.logInDonor());
        paySheet(cart).findViewById(R.id.PayContinueBtn).performClick(); // Self
        PaymentActivity payment = TestApp.next(cart, PaymentActivity.class);
        // With no gateway set by setUp, the payment is not recorded as paid, and PaymentActivity
        // returns to a new cart that still holds the ₹1100 line.
        TestApp.runPage(payment.findViewById(R.id.webView));
        CartActivity back = TestApp.next(payment, CartActivity.class);
        TestApp.waitUntil(() -> ((ListView) back.findViewById(R.id.cartLV)).getChildCount() == 1);
        assertEquals("₹1100", text(back, R.id.totalTxt));
        back.onBackPressed(); // the reopened cart has no back page: Back only closes it
        assertTrue(back.isFinishing());
    }

    @Test
    public void donorsPaidOnlinePaymentForAFamilyMemberIsListed() throws Exception {
        // The gateway answers with a transaction id built from the amount, "TXN1100" for this
        // cart, so this payment counts as paid.
        TestApp.server().setPaymentGateway((member, amount, order) -> "TXN" + amount);
        DashboardActivity dashboard = TestApp.logInDonor();
        CartActivity cart = cartWithOneSeva(dashboard);
        Dialog sheet = paySheet(cart);
        select(sheet, R.id.optionSpinner, 1); // On Behalf
        TestApp.waitUntil(() -> ((Spinner) sheet.findViewById(R.id.behalfSpinner)).getCount() == 2);
        // Position 1 of the family spinner is picked, and that member's name must then appear as
        // the newest donation's on-behalf name.
        select(sheet, R.id.behalfSpinner, 1); // Sita Patel
        ((TextView) sheet.findViewById(R.id.edtOcassion)).setText("Birthday");
        sheet.findViewById(R.id.PayContinueBtn).performClick();
        PaymentActivity payment = TestApp.next(cart, PaymentActivity.class);
        TestApp.runPage(payment.findViewById(R.id.webView));

        DonationList_Activity list = TestApp.next(payment, DonationList_Activity.class);
        // The list is read only once it has all its entries. Row 0 is the newest donation,
        // carrying the expected receipt number.
        TestApp.waitUntil(() -> ((ListView) list.findViewById(R.id.donationLV)).getCount() == 4);
        View newest = row(list, R.id.donationLV, 0);
        assertEquals(NEW_RECEIPT, text(newest, R.id.receiptnumTxt));
        assertEquals("₹1100", text(newest, R.id.amtTxt));
        assertEquals("Sita Patel", text(newest, R.id.onbehalfnameTxt));

        // A freshly built cart shows the empty state, so a paid donation clears the server cart.
        CartActivity emptied = Robolectric.buildActivity(CartActivity.class).setup().get();
        TestApp.waitUntil(() -> emptied.findViewById(R.id.linerLylNoCart).getVisibility() == View.VISIBLE);
    }

    @Test
    public void karobariPaysCashForAMembersFamily() throws Exception {
        // The Karobari sheet opens with On Behalf and cash already selected, and it needs a member
        // before it goes on.
        CartActivity cart = cartWithOneSeva(TestApp.logInKarobari());
        Dialog sheet = paySheet(cart);
        assertEquals("On Behalf", ((Spinner) sheet.findViewById(R.id.option1Spinner)).getSelectedItem());
        assertTrue(((RadioButton) sheet.findViewById(R.id.rdbCash)).isChecked());
        sheet.findViewById(R.id.PayContinueBtn).performClick();
        // Continuing without a member only shows a toast and does not leave the sheet.
        assertEquals("Select member", ShadowToast.getTextOfLatestToast());

        // A partial name is enough, because pickMember takes the first search result.
        pickMember(sheet, "Rames");
        Spinner family = sheet.findViewById(R.id.optionSpinnerFamily);
        // Picking a member loads that member's family into optionSpinnerFamily, which is awaited
        // before position 1 is chosen.
        TestApp.waitUntil(() -> family.getCount() == 2);
        select(sheet, R.id.optionSpinnerFamily, 1); // Sita Patel
        sheet.findViewById(R.id.PayContinueBtn).performClick();
        PaymentActivity payment = TestApp.next(cart, PaymentActivity.class);
        TestApp.runPage(payment.findViewById(R.id.webView));

        Karobari_DonationList_Activity list = TestApp.next(payment, Karobari_DonationList_Activity.class);
        TestApp.waitUntil(() -> list.findViewById(R.id.donationLV) != null
                && ((ListView) list.findViewById(R.id.donationLV)).getChildCount() > 0);
        View newest = row(list, R.id.donationLV, 0);
        assertEquals(NEW_RECEIPT, text(newest, R.id.receiptnumTxt));
        assertEquals("Sita Patel", text(newest, R.id.onbehalfnameTxt));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws
    public void karobariPaysByChequeWithItsPhoto() {
        // The media permission is granted up front so that choosing a cheque image raises no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        CartActivity cart = cartWithOneSeva(TestApp.logInKarobari());
        Dialog sheet = paySheet(cart);
        // The member search also matches on a number fragment.
        pickMember(sheet, "9876");
        sheet.findViewById(R.id.rdbCheque).performClick();
        ((TextView) sheet.findViewById(R.id.edtBankname)).setText("Bank of Baroda");
        ((TextView) sheet.findViewById(R.id.edtCheque)).setText("112233");
        sheet.findViewById(R.id.edtChequedate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 11 appears as the twelfth month in the
        // field's day-month-year text.
        picker.updateDate(2026, 11, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("15-12-2026", text(sheet, R.id.edtChequedate));

        sheet.findViewById(R.id.chequeImage).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the camera option, and its intent is captured rather than
        // launched.
        choose.getListView().performItemClick(null, 0, 0); // Take Photo
        Intent camera = shadowOf(cart).getNextStartedActivityForResult().intent;
        // The result is sent back in the "data" extra as a small bitmap, the form a camera
        // thumbnail result takes.
        shadowOf(cart).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));

        continueToRecordedDonation(cart, sheet);
    }

    @Test
    public void karobariPaysByUpiForSelf() {
        CartActivity cart = cartWithOneSeva(TestApp.logInKarobari());
        Dialog sheet = paySheet(cart);
        // Position 0 of option1Spinner switches the sheet to Self, so no member has to be picked
        // before UPI.
        select(sheet, R.id.option1Spinner, 0); // Self
        sheet.findViewById(R.id.rdbUPI).performClick();
        ((TextView) sheet.findViewById(R.id.edtTransID)).setText("UPI77/88");
        continueToRecordedDonation(cart, sheet);
    }

    @Test
    public void karobariPaysByUpiForAnOtherNameAndHearsOfAServerError() {
        cartWithOneSeva(TestApp.logInKarobari());
        // What a sheet in Other mode sends (the Karobari sheet itself offers only Self and On Behalf).
        Intent upi = new Intent().putExtra("user_type", "Karobari").putExtra("amount", 1100).putExtra("onbehalfStr", "Other")
                .putExtra("behalfname", "Mohan Lal").putExtra("paymentstr", "UPI").putExtra("transid", "UPI77/88");
        // The same cart gives the same ₹1100 and the next receipt number as in the sheet-driven
        // tests.
        Robolectric.buildActivity(PaymentActivity.class, upi).setup();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtSuccessMain) != null);
        assertEquals("Donation of ₹1100 recorded, receipt no. " + NEW_RECEIPT,
                text(ShadowDialog.getLatestDialog(), R.id.txtSuccessMain));

        // From here the upi_payment route fails, so a second PaymentActivity built with the same
        // intent must report the error.
        TestApp.server().failRoute("upi_payment");
        PaymentActivity failed = Robolectric.buildActivity(PaymentActivity.class, upi).setup().get();
        // isShowing separates the error dialog from the earlier success dialog, which also has a
        // txtSuccessMain view.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtSuccessMain) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong, please try again.!", text(ShadowDialog.getLatestDialog(), R.id.txtSuccessMain));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSuccessOk).performClick();
        // OK on the error dialog returns to the cart.
        TestApp.next(failed, CartActivity.class);
    }

    @Test
    public void paymentPageWithoutATransactionIdGoesBackToTheCart() throws Exception {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("user_type", "Donor")
                .putExtra("amount", 1100).putExtra("onbehalfStr", "Self").putExtra("paymentstr", "Online")).setup().get();
        WebView web = payment.findViewById(R.id.webView);
        // The page bridge is looked up by the name it was registered under and called by
        // reflection with empty content.
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
        bridge.getClass().getMethod("handlePageContent", String.class).invoke(bridge, "");
        TestApp.idle();
        // evaluateJavascript hands its callback a JSON-quoted string, hence the outer quotes. A
        // page without a transaction id leads back to the cart.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"<html><body><h2>Please try later</h2></body></html>\"");
        TestApp.next(payment, CartActivity.class);
    }

    @Test
    public void serverErrorsCloseTheLoadingDialogs() {
        DashboardActivity dashboard = TestApp.logInDonor();
        // Only get_event_seva fails, so the event grid still loads and the failure shows up on the
        // seva screen.
        TestApp.server().failRoute("get_event_seva");
        RecyclerView types = dashboard.findViewById(R.id.recycleViewDonationEvent);
        TestApp.waitUntil(() -> types.getChildCount() > 0);
        types.getChildAt(0).findViewById(R.id.LinerLylDonationEvent).performClick();
        Donation_Activity donation = TestApp.next(dashboard, Donation_Activity.class);
        TestApp.waitUntil(() -> donation.findViewById(R.id.nosevatext).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestApp.server().failRoute("cart_list");
        // A cart built after cart_list starts failing shows its empty state instead of staying on
        // the loader.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TestApp.waitUntil(() -> cart.findViewById(R.id.linerLylNoCart).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cashIsHiddenWhenNotEnabledAndAChequeNeedsItsBank() {
        DashboardActivity dashboard = TestApp.logInKarobari();
        // What the login stores for a Karobari whose cash payments the trust has not enabled.
        TestApp.prefs().edit().putString("CASH_ENABLE", "0").commit();
        CartActivity cart = cartWithOneSeva(dashboard);
        Dialog sheet = paySheet(cart);
        // With cash hidden, cheque is preselected and its fields are shown.
        assertEquals(View.GONE, sheet.findViewById(R.id.rdbCash).getVisibility());
        assertTrue(((RadioButton) sheet.findViewById(R.id.rdbCheque)).isChecked());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.chequeLinearLyt).getVisibility());
        // get_user_status brings the server's flag back for the next sheet.
        TestApp.waitUntil(() -> "1".equals(TestApp.prefs().getString("CASH_ENABLE", null)));

        // A member and a cheque number are given but no bank name, so only the bank check can
        // block payment here.
        pickMember(sheet, "Ramesh");
        ((TextView) sheet.findViewById(R.id.edtCheque)).setText("112233");
        sheet.findViewById(R.id.PayContinueBtn).performClick();
        assertEquals("Enter Bank Name", String.valueOf(((TextView) sheet.findViewById(R.id.edtBankname)).getError()));
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void successAndFailScreensShowTheirExtrasAndLeadOn() {
        Success_Activity success = Robolectric.buildActivity(Success_Activity.class,
                new Intent().putExtra("tran_id", 4711).putExtra("amount", 1100)).setup().get();
        // The transaction id goes in as an int and is shown as plain digits after its label.
        assertEquals("Transaction ID : 4711", text(success, R.id.tranidTxt));
        assertEquals("Amount : ₹1100", text(success, R.id.amountTxt));
        success.findViewById(R.id.btnHome).performClick();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        Fail_Activity fail = Robolectric.buildActivity(Fail_Activity.class, new Intent().putExtra("amount", 251)).setup().get();
        assertEquals("Amount : ₹251", text(fail, R.id.amountTxt));
        fail.findViewById(R.id.btnHome).performClick();
        // getNextStartedActivity shows that the failure screen's Home button opens the cart, not
        // the dashboard.
        assertEquals(CartActivity.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
    }
}
