/*
 * Drives the billing flow under Robolectric across the editor, the paywall (PremActivity) and the
 * pack screen. Each test builds activities, then runs the main looper through waitFor or idle
 * until store work has reached the AppState singleton, and then checks views, started intents and
 * store state. saveSticker writes a red PNG, opens the editor on it, presses save and returns the
 * intent of the screen that follows. connected builds a screen and waits for product details.
 * Purchases come only from TestStore.makePurchase, so the subscriber cases call it before the flow
 * they check.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.TestStore;
import com.iambedant.text.OutlineTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.packs.StickerHomeActivity;
import sticker.maker.stickers.everything.AppState;
import sticker.maker.stickers.everything.CounterPrefs;
import sticker.maker.stickers.everything.EditActivity;
import sticker.maker.stickers.everything.PremActivity;
import sticker.maker.stickers.everything.StickerPack;
import sticker.maker.stickers.everything.StickerPackActivity;
import sticker.maker.stickers.everything.TextStyle;
import stickers.whasticker.maker.R;

/** The store connection, the paywall after save and for text, paying, subscribers. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    /**
     * The Robolectric application, used as the context for files and intents and as the owner of
     * the started-activity queue.
     */
    private Application app;
    /**
     * Set by saveSticker so that job2 can stop the editor as well as the paywall when it sends the
     * app to the background.
     */
    private ActivityController<EditActivity> editor;

    @Before
    public void setUp() {
        // Registers androidx.startup's InitializationProvider under the app's authority, so that
        // the initializers it declares run before any activity is built.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                "stickers.whasticker.maker.androidx-startup");
        app = RuntimeEnvironment.getApplication();
        // Clears any product details left in AppState, so connected waits for this test's own
        // store query and noProductDetailsShowEmpty starts with none.
        AppState.getInstance().setProductDetails(null);
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 25 ms each time, which gives
     * background store work about 5 s to post its results; the test fails with "timed out" if done
     * never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        // One more idle runs whatever was posted during the last sleep before the final check.
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A screen whose store connection has finished. */
    private <T extends StickerHomeActivity> T connected(Class<T> cls, Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume, the steps in which the
        // screen opens its store connection.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Non-null product details are the only sign of a finished connection used here; because
        // setUp cleared them, this wait cannot be met by an earlier test's details.
        waitFor(() -> AppState.getInstance().getProductDetails() != null);
        return activity;
    }

    /** Saves a red square as a sticker of pack "Gen" in the editor; returns the next screen's intent. */
    private Intent saveSticker() throws Exception {
        // Bumps the counters for the add-image and text tips before the editor is built, so they
        // are already non-zero when it starts.
        CounterPrefs tips = new CounterPrefs(app);
        tips.increment("add_image_tool_");
        tips.increment("text_press");
        File png = new File(app.getCacheDir(), "red.png");
        // A 200 x 200 opaque red square; job2 later samples the middle of the shown sticker and
        // expects it still to be red.
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor gets a new pack named "Gen" and the PNG as a file Uri under "tmpFile".
        Intent intent = new Intent(app, EditActivity.class)
                .putExtra("stickerPack", StickerPack.create(app, "Gen"))
                .putExtra("tmpFile", Uri.fromFile(png));
        editor = Robolectric.buildActivity(EditActivity.class, intent).setup();
        ViewGroup canvas = editor.get().findViewById(R.id.photoEditorView);
        // Waits until the canvas has a child beyond its first one before pressing save.
        waitFor(() -> canvas.getChildCount() > 1);
        editor.get().findViewById(R.id.save).performClick();
        // peek leaves the intent in the queue and get removes it, so later getNextStartedActivity
        // calls only see activities started after this one.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void job1_everyScreenConnectsAndKeepsTheSubscriptionDetails() throws Exception {
        // The editor is opened with no extras, only to show that a screen connects and stores the
        // product's details.
        EditActivity screen = connected(EditActivity.class, new Intent(app, EditActivity.class));
        ProductDetails details = AppState.getInstance().getProductDetails();
        // The store returns this product with exactly one offer, and with details present, a
        // network and no purchase, the screen reports that billing is ready.
        assertEquals("w40_2", details.getProductId());
        assertEquals(1, details.getSubscriptionOfferDetails().size());
        assertTrue(screen.isBillingReady());
    }

    @Test
    public void job2_savedStickerOpensPaywallWithStickerAndWeeklyPrice() throws Exception {
        Intent next = saveSticker();
        assertEquals(PremActivity.class.getName(), next.getComponent().getClassName());
        // The saved sticker reaches the paywall as a File extra, and the file must exist.
        File sticker = (File) next.getSerializableExtra("file");
        assertTrue(sticker.isFile());

        ActivityController<PremActivity> controller = Robolectric.buildActivity(PremActivity.class, next).setup();
        PremActivity paywall = controller.get();
        ImageView image = paywall.findViewById(R.id.premium_image);
        // The sticker image is loaded asynchronously, so the test waits for a drawable before
        // reading pixels.
        waitFor(() -> image.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2); // red, after WebP
        // The bounds 240 and 16 leave room for lossy compression while still requiring a plain
        // red.
        assertTrue(Color.red(middle) > 240 && Color.green(middle) < 16 && Color.blue(middle) < 16);
        assertEquals("Unlock pro version", text(paywall, R.id.premium_header));
        assertEquals("-Unlimited stickers\n-No ads\n-All fonts and decorations", text(paywall, R.id.message));
        // The single weekly phase is formatted as "1 week for $1.99", and it appears both as the
        // price and as the first option.
        assertEquals("1 week for $1.99", text(paywall, R.id.price));
        assertEquals("1 week for $1.99", text(paywall, R.id.option_1));

        // The sticker was handed to the app: it is offered as a notification once the app is left.
        controller.pause().stop();
        // Stopping the editor as well leaves no started activity; idleFor then moves the looper
        // clock 2 s so that delayed work posted on leaving can run.
        editor.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, the one offering the saved sticker.
        assertEquals(1, shadowOf(notifications).size());

        // The paywall is started and resumed again so that the close button is clicked on a
        // visible screen.
        controller.start().resume();
        paywall.findViewById(R.id.close).performClick();
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void job3_textPaywallPreviewsTheStyle() throws Exception {
        // The store must be connected first, because openPremiumForText starts nothing while there
        // are no details.
        EditActivity screen = connected(EditActivity.class, new Intent(app, EditActivity.class));
        TextStyle style = new TextStyle();
        style.setText("Hi");
        style.setColor(Color.BLUE);
        style.setStrokeColor(Color.RED);
        style.setStrokeWidth(4); // sp
        style.setGravity(Gravity.RIGHT);
        screen.openPremiumForText(style);
        // openPremiumForText starts the paywall at once, so it is already in the queue without
        // idling.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PremActivity.class.getName(), next.getComponent().getClassName());

        PremActivity paywall = Robolectric.buildActivity(PremActivity.class, next).setup().get();
        OutlineTextView preview = paywall.findViewById(R.id.outline_text);
        assertEquals("Hi", preview.getText().toString());
        assertEquals(Color.BLUE, preview.getCurrentTextColor());
        assertEquals(Gravity.RIGHT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // The preview's typeface is set to something other than the default one.
        assertNotEquals(Typeface.DEFAULT, preview.getTypeface());
        // Renders the preview offscreen and counts pixels that are exactly red or exactly blue;
        // more than 20 of each shows that both the outline in the stroke colour and the fill in
        // the text colour were drawn.
        Bitmap drawn = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(drawn));
        int red = 0, blue = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (drawn.getPixel(x, y) == Color.RED) red++;
                if (drawn.getPixel(x, y) == Color.BLUE) blue++;
            }
        }
        assertTrue("outline " + red + ", fill " + blue, red > 20 && blue > 20);
        // A text paywall shows no sticker picture.
        assertNull(((ImageView) paywall.findViewById(R.id.premium_image)).getDrawable());
    }

    @Test
    public void job4_payIsUnpaidUntilATestPurchaseWhichIsAcknowledgedAndEndsThePaywall() throws Exception {
        // The paywall is opened with the saved sticker's intent and waits for its own store
        // connection.
        PremActivity paywall = connected(PremActivity.class, saveSticker());
        paywall.findViewById(R.id.pay).performClick();
        idle();
        // Clicking pay only starts the purchase flow; with no purchase made, the paywall stays
        // open.
        assertFalse(paywall.isFinishing());
        // A freshly connected editor still reports ready, which shows the click recorded no
        // subscription.
        assertTrue(connected(EditActivity.class, new Intent(app, EditActivity.class)).isBillingReady());

        // makePurchase hands the purchase to any client whose launched flow waits for this
        // product, which here is the paywall's; the paywall then finishes.
        TestStore.makePurchase(app, "w40_2");
        waitFor(paywall::isFinishing);
        EditActivity nextScreen = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        // A screen built after the purchase sees it in its purchases query, so billing is no
        // longer ready for it.
        assertFalse(nextScreen.isBillingReady());
    }

    @Test
    public void job5_subscriberSavesStraightToThePackScreen() throws Exception {
        // The purchase is made before any screen exists, so the editor learns of it only through
        // its own purchases query.
        TestStore.makePurchase(app, "w40_2");
        Intent next = saveSticker();
        assertEquals(StickerPackActivity.class.getName(), next.getComponent().getClassName());
        // After the pack screen nothing else was started, so no paywall follows a subscriber's
        // save.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void isBillingReadyNeedsConnectionNetworkDetailsAndNoSubscription() throws Exception {
        // Each condition of isBillingReady is removed and restored in turn, and readiness must
        // follow every change.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class).setup();
        EditActivity screen = controller.get();
        waitFor(() -> AppState.getInstance().getProductDetails() != null);
        assertTrue(screen.isBillingReady());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Without active network info the screen reports that it is not ready; restoring the saved
        // info makes it ready again.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse("offline", screen.isBillingReady());
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(screen.isBillingReady());

        ProductDetails details = AppState.getInstance().getProductDetails();
        AppState.getInstance().setProductDetails(null);
        assertFalse("no details", screen.isBillingReady());
        // With the details cleared, asking for the text paywall starts no activity.
        screen.openPremiumForText(new TextStyle());
        assertNull("no text paywall without details", shadowOf(app).getNextStartedActivity());
        AppState.getInstance().setProductDetails(details);
        assertTrue(screen.isBillingReady());

        // Destroying the screen closes its billing client, after which it reports that it is not
        // ready even though details and a network are present.
        controller.pause().stop().destroy();
        assertFalse("client closed", screen.isBillingReady());
    }

    @Test
    public void priceListsEveryPhaseOfTheFirstOffer() throws Exception {
        // Details are built from JSON with one offer that has a single yearly phase, giving "1
        // year for €9,99".
        AppState.getInstance().setProductDetails(new ProductDetails("{productId:'w40_2',type:'subs',"
                + "subscriptionOfferDetails:[{offerToken:'t',pricingPhases:[{billingPeriod:'P1Y',formattedPrice:'€9,99'}]}]}"));
        PremActivity paywall = Robolectric.buildActivity(PremActivity.class).setup().get();
        assertEquals("1 year for €9,99", text(paywall, R.id.price));

        // With two phases the price reads each phase in order, joined by ", next ", and the
        // trial's "Free" appears in lower case: "3 days for free, next 1 month for $4.99".
        AppState.getInstance().setProductDetails(new ProductDetails("{productId:'w40_2',type:'subs',"
                + "subscriptionOfferDetails:[{offerToken:'t',pricingPhases:[{billingPeriod:'P3D',formattedPrice:'Free'},"
                + "{billingPeriod:'P1M',formattedPrice:'$4.99'}]}]}"));
        paywall = Robolectric.buildActivity(PremActivity.class).setup().get();
        assertEquals("3 days for free, next 1 month for $4.99", text(paywall, R.id.price));
    }

    @Test
    public void noProductDetailsShowEmpty() throws Exception {
        // The paywall is read right after setup, with no wait and no details in AppState, so both
        // price fields show "empty".
        PremActivity paywall = Robolectric.buildActivity(PremActivity.class).setup().get();
        assertEquals("empty", text(paywall, R.id.price));
        assertEquals("empty", text(paywall, R.id.option_1));
    }
}
