/*
 * Screen opened with a pack id in the "packId" extra. Each onCreate bumps a preferences counter
 * and asks for a review. The screen closes from its close button or when a purchase update reports
 * OK, and its share button sends the app link.
 */
package sticker.maker.stickers.everything;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import app.packs.StickerHomeActivity;

import stickers.whasticker.maker.R;

public class AddedActivity extends StickerHomeActivity {

    private String packId;

    private void setupShareButton() {
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAppLink();
            }
        });
    }


    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // The base handler runs first so its own purchase handling happens. The screen then closes
        // only on an OK response, and any other code leaves it open.
        super.onPurchasesUpdated(responseCode, purchases);
        if(responseCode == BillingClient.BillingResponseCode.OK) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packId = getIntent().getStringExtra("packId");
        // Incremented once per onCreate call, before the layout exists.
        newCounterPrefs().increment("ad_ope");
        // Must come before setupShareButton and the close listener, whose findViewById calls need
        // this layout.
        setContentView(R.layout.act_tutorial);
        setupShareButton();
        requestReview();

        findViewById(R.id.close).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                System.out.println("nbbpzhivr");
                finish();
            }

        }
        );

    }

}
