/*
 * Shows a paywall screen that previews what the user was making and offers the subscription read
 * from AppState's shared ProductDetails. onCreate picks the preview source from the launching
 * intent, fills in the header, feature lines and price, and wires the pay button to
 * launchPurchaseFlow from the base activity. The price text comes from formatPrice, which turns
 * the first subscription offer's pricing phases into readable periods through formatBillingPeriod.
 * The base class's billing callbacks close the screen once a purchase is acknowledged with
 * response code 0. A "prem_open" counter in CounterPrefs is incremented each time the screen is
 * created.
 */
package sticker.maker.stickers.everything;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iambedant.text.OutlineTextView;

import app.packs.StickerHomeActivity;
import stickers.whasticker.maker.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class PremActivity extends StickerHomeActivity {
    private RadioButton optionButton;
    private File selectedFile;
    /**
     * Records which preview onCreate chose: "text" for a styled-text extra, "file" for a file
     * extra; otherwise it stays "auto" and the temp webp is shown.
     */
    private String previewMode = "auto";

    /**
     * Builds the price label from the pricing phases of the first subscription offer only, joining
     * the phases with ", next ". For example, a free one-week trial followed by a monthly charge
     * of $4.99 gives roughly "1 week for free, next 1 month for $4.99", with the period words
     * taken from string resources. Null details yield "empty". Any exception while reading the
     * offer, such as there being no offers, finishes the activity and returns null.
     */
    private String formatPrice(ProductDetails productDetails) {
        if (productDetails == null) {
            return "empty";
        }

        try {
            StringBuilder builder = new StringBuilder();

            // The phase count is read once, and each loop pass walks the same chain again to fetch
            // phase i.
            int offers = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().size();
            for (int i = 0; i < offers; i++) {
                ProductDetails.PricingPhase phase = productDetails.getSubscriptionOfferDetails()
                        .get(0)
                        .getPricingPhases()
                        .getPricingPhaseList()
                        .get(i);
                if (i > 0) {
                    builder.append(", next ");
                }
                builder.append(formatBillingPeriod(phase.getBillingPeriod()));
                builder.append(" for ");
                builder.append(phase.getFormattedPrice().toLowerCase(Locale.ROOT));
            }

            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return null;
        }
    }

    /**
     * Converts an ISO 8601 billing period into words. The leading P is dropped and each unit
     * letter becomes a localized word with spaces around it, so "P1M" becomes "1 month" and "P3D"
     * becomes "3 days" once the trailing space is trimmed, assuming those resource strings read
     * "month" and "days".
     */
    private String formatBillingPeriod(String raw) {
        return raw.replace("P", "")
                .replace("D", " " + getString(R.string.days) + " ")
                .replace("M", " " + getString(R.string.month) + " ")
                .replace("Y", " " + getString(R.string.year) + " ")
                .replace("W", " " + getString(R.string.week) + " ").trim();
    }

    /**
     * Returns the TextStyle passed under the "text" extra, or null when the activity was started
     * without extras. The cast throws if some other Serializable type was stored under that key.
     */
    private TextStyle getTextExtra() {
        return getIntent() != null && getIntent().getExtras() != null ? (TextStyle) getIntent().getExtras().getSerializable("text") : null;
    }

    /**
     * Starts billing for the same ProductDetails whose price is displayed on this screen.
     */
    private void startPurchase() {
        launchPurchaseFlow(AppState.getInstance().getProductDetails());
    }

    @Override
    public void onPurchaseAcknowledged(BillingResult billingResult) {
        // Response code 0 is the Play Billing OK code; on any other result the screen stays open.
        if (billingResult.getResponseCode() == 0) {
            if (isSdkAtLeast(Build.VERSION_CODES.R)) {
                newCounterPrefs().getCount("prem_open");
            }
            finish();
        }
    }

    @Override
    public void onPurchasesUpdated(int resultCode, @Nullable List<Purchase> purchases) {
        super.onPurchasesUpdated(resultCode, purchases);
        if (resultCode == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("prem_open", newCounterPrefs().getCount("prem_open"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_prem);
        // Counts every creation of this screen, including recreations such as after a rotation.
        newCounterPrefs().increment("prem_open");
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextStyle text = getTextExtra();
        // A text style takes precedence over any file extra. The text is drawn in the outline view
        // with its own font, fill colour, stroke and gravity.
        if (text != null) {
            previewMode = "text";
            OutlineTextView textView = (OutlineTextView) findViewById(R.id.outline_text);
            textView.setText(text.getText());
            textView.setTypeface(loadTypeface(text.getFontPath()));
            textView.setTextColor(text.getColor());
            textView.setStrokeColor(text.getStrokeColor());
            textView.setStrokeWidth(text.getStrokeWidth());
            textView.setGravity(text.getGravity());
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.premium_image);
            // Without a text style, a "file" extra is previewed; when that is absent too, the
            // shared temp webp is loaded.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("file") != null) {
                previewMode = "file";
                selectedFile = (File) getIntent().getExtras().getSerializable("file");
                // Both memory and disk caching are skipped, so a file rewritten at the same path
                // is shown with its current content.
                Glide.with(this)
                        .load(selectedFile)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
                // Only the file branch sets the pending file; the text and temp-webp branches
                // leave it unchanged.
                getAppInstance().setPendingFile(selectedFile);
            } else {
                Glide.with(this)
                        .load(getTempWebpFile())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            }
        }
        TextView header = (TextView) findViewById(R.id.premium_header);
        header.setText(getString(R.string.unlock) + " pro version");
        TextView message = (TextView) findViewById(R.id.message);
        message.setText("-" + getString(R.string.premium_message_line2) + "\n-" + getString(R.string.premium_message_line1) + "\n-" + getString(R.string.premium_message_line3));
        TextView priceText = (TextView) findViewById(R.id.price);
        // formatPrice is called twice on the same details. If it fails, finish() has already been
        // requested and the views receive null text.
        priceText.setText(formatPrice(AppState.getInstance().getProductDetails()));
        priceText.setVisibility(View.VISIBLE);
        optionButton = (RadioButton) findViewById(R.id.option_1);
        optionButton.setText(formatPrice(AppState.getInstance().getProductDetails()));
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The pay button is the only control here that starts a purchase; the radio option only
        // displays the price.
        Button purchaseButton = (Button) findViewById(R.id.pay);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
