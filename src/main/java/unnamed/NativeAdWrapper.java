/*
 * Wraps a Facebook ads NativeAd, loading it and passing its click, error, load and impression
 * events to the listener inherited from ContextualComponent. createView binds the ad into a
 * layout: it puts the given view inside a NativeAdLayout, fills in the title, body and
 * call-to-action text, and adds fresh icon, media and options views. It then registers the chosen
 * clickable views with the ad. Order matters: adLayout, iconView and mediaView are fields set
 * during createView, and createOptionsView and registerClickViews read them afterwards.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ad.sdk.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdWrapper extends ContextualComponent {


    public NativeAd nativeAd;
    /**
     * Creates and owns a new ad for the placement; each callback below does nothing while no
     * listener is set.
     */
    public NativeAdWrapper(Context context, String placement) {
        super(context,placement);
        nativeAd = new NativeAd(context, placement);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                if(listener != null){
                    listener.onAdClicked(NativeAdWrapper.this);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(listener != null){
                    listener.onAdError(NativeAdWrapper.this,adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(listener != null){
                    listener.onAdLoaded(NativeAdWrapper.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if(listener != null){
                    listener.onAdImpression(NativeAdWrapper.this);
                }
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
    }

    /**
     * No ad listener is attached here, so this wrapper reports no events for an ad made elsewhere;
     * the ad's id stands in for the placement.
     */
    public NativeAdWrapper(Context context, NativeAd nativeAd){
        super(context,nativeAd.getId());
        this.nativeAd = nativeAd;
    }

    /**
     * Filled by addIconView, addMediaView and createView, then read by registerClickViews and
     * createOptionsView, so they are null until those have run.
     */
    public AdIconView iconView;
    public MediaView mediaView;
    public NativeAdLayout adLayout;

    public String getAdvertiserName(){
        return nativeAd.getAdvertiserName();
    }

    public String getBodyText(){
        return nativeAd.getAdBodyText();
    }
    public String getCallToAction(){
        return nativeAd.getAdCallToAction();
    }


    public void unregisterView(){
        nativeAd.unregisterView();
    }

    public View addIconView(ViewGroup iconContainer){
        iconView = new AdIconView(iconContainer.getContext());
        iconContainer.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return iconView;
    }

    public View addMediaView(ViewGroup coverContainer){
        mediaView = new MediaView(coverContainer.getContext());
        coverContainer.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mediaView;
    }

    /**
     * Passes adLayout, which is still null if createView has not run yet.
     */
    public View createOptionsView(){
        return new AdOptionsView(context, nativeAd, adLayout);
    }


    /**
     * A null or empty list binds nothing to rootView; mediaView and iconView are passed as they
     * stand, even when null.
     */
    public void registerClickViews(View rootView,List<View> clickables){
        if(clickables==null) clickables = new ArrayList<>();

        if(clickables.size() > 0) {
            nativeAd.registerViewForInteraction(rootView, mediaView,iconView,clickables);
        }
    }

    @Override
    public Object getPayload() {
        return nativeAd;
    }

    @Override
    public void refresh() {
        // An ad that is already loaded is kept, so repeated calls do not fetch a new one.
        if(!nativeAd.isAdLoaded()){
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        }
    }

    @Override
    public boolean isValid() {
        return nativeAd.isAdLoaded();
    }





    @Override
    public void clearListener() {
        // The views are unregistered and the ad destroyed before the inherited listener is
        // cleared.
        unregisterView();
        nativeAd.destroy();
        super.clearListener();

    }

    @Override
    public View createView(View adView, int completeAdOption) {
        if((adView == null) || (getPayload() == null)){
            return null;
        }
        // If adView is not a NativeAdLayout, a new layout takes its place in the parent and holds
        // adView. Both get MATCH_PARENT params instead of adView's own, and the layout, not
        // adView, is returned.
        if(adView instanceof NativeAdLayout){
            adLayout = (NativeAdLayout) adView;
        }else{
            adLayout = new NativeAdLayout(adView.getContext());
            ViewGroup parent = (ViewGroup) adView.getParent();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if(parent != null) {
                parent.removeView(adView);
                adLayout.addView(adView, params);
                parent.addView(adLayout, params);
            }else{
                adLayout.addView(adView, params);
            }
        }

        // Each part is found by id inside adView and skipped when the layout does not have it.
        ViewGroup iconContainer = adView.findViewById(R.id.ad_icon_container);
        TextView titleTv = adView.findViewById(R.id.ad_title_tv);
        TextView bodyTv = adView.findViewById(R.id.ad_body_tv);
        ViewGroup coverContainer = adView.findViewById(R.id.ad_cover_container);
        Button ctaBtn = adView.findViewById(R.id.ad_action_tv);
        ViewGroup optionContainer = adView.findViewById(R.id.ad_choices_container);

        List<View> clickAbles = new ArrayList<>();

        // Drops any earlier binding before the views are rebuilt and registered again.
        unregisterView();

        if(iconContainer != null){
            // Cleared first, like the options container, so repeated calls leave a single icon.
            iconContainer.removeAllViews();
            View icon = addIconView(iconContainer);
            if(completeAdOption >= 1){
                clickAbles.add(icon);
            }
        }

        if(titleTv != null){
            // An empty name leaves the title's current text in place and keeps the title out of
            // the clickable list; the body below follows the same rule.
            if(!TextUtils.isEmpty(getAdvertiserName())){
                titleTv.setText(getAdvertiserName());
                if(completeAdOption >= 2){
                    clickAbles.add(titleTv);
                }
            }
        }

        if(bodyTv != null){
            if(!TextUtils.isEmpty(getBodyText())){
                bodyTv.setText(getBodyText());
                if(completeAdOption >= 3){
                    clickAbles.add(bodyTv);
                }
            }
        }

        if(ctaBtn != null){
            if(!TextUtils.isEmpty(getCallToAction())){
                ctaBtn.setText(getCallToAction());
                clickAbles.add(ctaBtn);
            }else{
                // INVISIBLE keeps the button's space in the layout while hiding it.
                ctaBtn.setVisibility(View.INVISIBLE);
            }

        }

        if(coverContainer != null){
            coverContainer.removeAllViews();
            View media = addMediaView(coverContainer);
            if(completeAdOption >= 1){
                clickAbles.add(media);
            }
        }

        if(optionContainer != null){
            optionContainer.removeAllViews();
            optionContainer.addView(createOptionsView());
        }

        // adView, not adLayout, is registered as the root; this comes last so the icon and media
        // views just created are the ones passed.
        registerClickViews(adView,clickAbles);

        return adLayout;
    }
}
