/*
 * Parses an ad server response string into a MediaItem, taking one of two routes depending on
 * whether BaseParser.isXml accepts the text. XML is walked as a VAST document with a pull parser
 * feeding a VastParser, which collects inline ads or records wrapper redirects as new configs; the
 * first collected AdMarkup then becomes an InterstitialAd with an optional companion unit. Any
 * other text is parsed as JSON: the section named by the request format yields either a banner
 * through BannerParser or an additionalData redirect config. When that section is absent, a
 * mediation block can build a priority-sorted MediationConfig instead. The mraidJs field is set
 * from the JSON before any banner is parsed and is read back through the mediation listener, so
 * that order must hold.
 */
package com.my.target;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import ads.AdConfig;
import ads.support.AdMarkup;
import ads.AdRequest;
import ads.support.AdUnit;
import ads.BannerParser;
import ads.support.BannerState;
import ads.Creative;
import ads.support.EventUrlBuilder;
import ads.support.InterstitialAd;
import ads.support.MediaItem;
import ads.MediationConfig;
import ads.MediationNetwork;
import ads.support.NativeAd;
import ads.OmDataParser;
import ads.Statistic;
import ads.StatParser;
import ads.TrackingEvent;
import ads.VastParser;
import images.AdImage;
import logging.Logger;
import measurement.OmData;
import media.MediaAsset;
import parsers.AdditionalDataParser;
import util.LogHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements MediationResolver.Listener so the resolver created on the mediation path can reach
 * back into this parser; that path casts the listener to this class to read mraidJs.
 */
public final class AdResponseParser extends BaseParser implements MediationResolver.Listener {
  
  /**
   * Script text read from the JSON response's mraid.js key, or the empty string optString returns
   * when the key is absent. It is overwritten on every JSON parse before any banner is parsed and
   * is passed to each BannerParser.parse call, including the one made through the mediation
   * listener.
   */
  public String mraidJs;
  
  @Override
  public final MediaAsset parseAd(String str, AdConfig adConfig, MediaAsset mediaAsset, AdRequest adRequest, AdParams.ParamsBuilder paramsBuilder, AdParams adParams, List list, Context context) {
    MediaItem mediaItem = (MediaItem) mediaAsset;
    if (BaseParser.isXml(str)) {
      // All ads, impressions, creatives, statistics and tracking events gathered while reading
      // live on this VastParser, and its config field is read throughout the walk below.
      VastParser<AdMarkup> vastParser = new VastParser<>(adRequest, adConfig);
      XmlPullParser xmlPullParser = Xml.newPullParser();
      // Labeled block, so a failure while setting up the pull parser jumps straight to the result
      // check with vastParser.ads still empty, leaving the item as it was passed.
      parsing: {
        try {
          // With namespace processing off, getName returns tag names as written, prefixes
          // included, so the string comparisons below match only unprefixed VAST tags.
          xmlPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
          xmlPullParser.setInput(new StringReader(str));
        } catch (Throwable th) {
          LogHelper.logError(th, new StringBuilder("VastParser: Unable to parse VAST - "));
          break parsing;
        }
        // Impressions and creatives already on the config are seeded into the parser before
        // reading, so a redirected document keeps what its outer wrappers gathered; the wrapper
        // branch below stores these lists on the next config for exactly this purpose.
        AdConfig config = vastParser.config;
        ArrayList impressions;
        if (config.impressions != null) {
          impressions = new ArrayList<>(config.impressions);
        } else {
          impressions = null;
        }
        if (impressions != null)
          vastParser.impressions.addAll(impressions);
        ArrayList<Creative> creatives = vastParser.config.creatives;
        if (creatives != null)
          vastParser.creatives.addAll(creatives);
        // Top-level scan that stops at END_DOCUMENT or at Integer.MIN_VALUE from the VastParser
        // helpers, reacting only to VAST start tags and stepping over every other event.
        for (int eventType = VastParser.getEventType(xmlPullParser); eventType != XmlPullParser.END_DOCUMENT && eventType != Integer.MIN_VALUE; eventType = VastParser.next(xmlPullParser)) {
          if (eventType != XmlPullParser.START_TAG || !"VAST".equalsIgnoreCase(xmlPullParser.getName()))
            continue;
          // Each nested loop runs only while nextTag lands on a start tag, so an end tag hands
          // control back to the enclosing level: VAST holds Ad, and Ad holds Wrapper or InLine.
          while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
            if (VastParser.getEventType(xmlPullParser) != XmlPullParser.START_TAG || !"Ad".equals(xmlPullParser.getName()))
              continue;
            while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
              if (VastParser.getEventType(xmlPullParser) != XmlPullParser.START_TAG)
                continue;
              String name = xmlPullParser.getName();
              if ("Wrapper".equals(name)) {
                vastParser.isWrapper = true;
                Logger.log("VastParser: VAST file contains wrapped ad information");
                // Redirect depth comes from the current config. Example: at depth 4 the wrapper is
                // followed and its new config gets depth 5; a wrapper read under that depth-5
                // config is only logged.
                int redirects = vastParser.config.redirects;
                // Wrappers are followed for at most five redirects.
                if (redirects < 5) {
                  // Holds the redirect URL; if several VASTAdTagURI children appear, the last one
                  // wins, and with none the wrapper is only logged and nothing is queued.
                  String adTagUri = null;
                  while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
                    if (VastParser.getEventType(xmlPullParser) != XmlPullParser.START_TAG)
                      continue;
                    String childName = xmlPullParser.getName();
                    if ("Impression".equals(childName)) {
                      vastParser.parseImpressions(xmlPullParser);
                      continue;
                    }
                    if ("Creatives".equals(childName)) {
                      vastParser.parseCreatives(xmlPullParser);
                      continue;
                    }
                    if ("Extensions".equals(childName)) {
                      vastParser.parseExtensions(xmlPullParser);
                      continue;
                    }
                    if ("VASTAdTagURI".equals(childName)) {
                      adTagUri = VastParser.readText(xmlPullParser);
                      continue;
                    }
                    if ("AdVerifications".equals(childName)) {
                      vastParser.parseAdVerifications(xmlPullParser);
                      continue;
                    }
                    // Unknown children are skipped whole so the loop stays at the Wrapper's
                    // nesting level.
                    VastParser.skip(xmlPullParser);
                  }
                  if (adTagUri != null) {
                    String sourceName = vastParser.config.sourceName;
                    // The next hop's config gets the redirect URL and a depth one higher (2
                    // becomes 3), and carries forward everything gathered so far: impressions, OM
                    // data, creatives, this config's playback and click flags, statistics and
                    // tracking events, so the inner document can merge them into its ads.
                    AdConfig wrapperConfig = new AdConfig(adTagUri, null);
                    vastParser.wrapperConfig = wrapperConfig;
                    redirects++;
                    wrapperConfig.redirects = redirects;
                    wrapperConfig.impressions = vastParser.impressions;
                    wrapperConfig.omData = vastParser.omData;
                    // The config's source name wins; the parser's own name is used only when the
                    // config's is null or empty.
                    if (TextUtils.isEmpty(sourceName))
                      sourceName = vastParser.sourceName;
                    wrapperConfig.sourceName = sourceName;
                    AdConfig wrapper = vastParser.wrapperConfig;
                    wrapper.creatives = vastParser.creatives;
                    AdConfig parentConfig = vastParser.config;
                    wrapper.allowClose = parentConfig.allowClose;
                    wrapper.hasPause = parentConfig.hasPause;
                    wrapper.allowSeek = parentConfig.allowSeek;
                    wrapper.allowSkip = parentConfig.allowSkip;
                    wrapper.allowTrackChange = parentConfig.allowTrackChange;
                    wrapper.directLink = parentConfig.directLink;
                    wrapper.openInBrowser = parentConfig.openInBrowser;
                    wrapper.allowCloseDelay = parentConfig.allowCloseDelay;
                    wrapper.allowReplay = parentConfig.allowReplay;
                    wrapper.adChoices = parentConfig.adChoices;
                    EventUrlBuilder urlBuilder = wrapper.urlBuilder;
                    urlBuilder.addStatistics(vastParser.statistics);
                    urlBuilder.trackingEvents.addAll(vastParser.trackingEvents);
                    // The config's URLs are added with duration -1.0F here, whereas inline ads
                    // pass their own duration to the same call.
                    urlBuilder.addUrls(vastParser.config.urlBuilder, -1.0F);
                    // The new config is only queued on the config's wrappers list; this method
                    // does not fetch or parse it.
                    vastParser.config.wrappers.add(vastParser.wrapperConfig);
                    continue;
                  }
                  Logger.log("VastParser: Got VAST wrapper, but no vastAdTagUri");
                  continue;
                }
                // Reached only at depth five or more; control then falls through to the skip
                // below, which discards the whole Wrapper element.
                Logger.log("VastParser: Got VAST wrapper, but max redirects limit exceeded");
              } else if ("InLine".equals(name)) {
                // Reset so the flag reflects the last Wrapper or InLine read.
                vastParser.isWrapper = false;
                Logger.log("VastParser: VAST file contains inline ad information.");
                while (VastParser.nextTag(xmlPullParser) == XmlPullParser.START_TAG) {
                  if (VastParser.getEventType(xmlPullParser) != XmlPullParser.START_TAG)
                    continue;
                  String childName = xmlPullParser.getName();
                  if ("Impression".equals(childName)) {
                    vastParser.parseImpressions(xmlPullParser);
                    continue;
                  }
                  if ("Creatives".equals(childName)) {
                    vastParser.parseCreatives(xmlPullParser);
                    continue;
                  }
                  if ("Extensions".equals(childName)) {
                    vastParser.parseExtensions(xmlPullParser);
                    continue;
                  }
                  if ("AdVerifications".equals(childName)) {
                    vastParser.parseAdVerifications(xmlPullParser);
                    continue;
                  }
                  VastParser.skip(xmlPullParser);
                }
                // Every ad the parser holds so far receives the config's URLs with its own
                // duration, a source name, all tracking events, the statistics and the gathered
                // creatives, and its OM data is replaced by the parser's.
                for (int i = 0; i < vastParser.ads.size(); i++) {
                  AdMarkup adMarkup = (AdMarkup) vastParser.ads.get(i);
                  EventUrlBuilder urlBuilder = adMarkup.urlBuilder;
                  urlBuilder.addUrls(vastParser.config.urlBuilder, adMarkup.duration);
                  String sourceName = vastParser.config.sourceName;
                  if (TextUtils.isEmpty(sourceName))
                    sourceName = vastParser.sourceName;
                  adMarkup.sourceName = sourceName;
                  for (Iterator iterator = vastParser.trackingEvents.iterator(); iterator.hasNext();) {
                    TrackingEvent trackingEvent = (TrackingEvent) iterator.next();
                    // Passes each gathered event's type and URL together with the ad, so tracking
                    // events collected from outer wrappers end up on the inline ad.
                    vastParser.applyTrackingEvent(trackingEvent.eventType, trackingEvent.url, adMarkup);
                  }
                  urlBuilder.addStatistics(vastParser.statistics);
                  for (Iterator iterator = vastParser.creatives.iterator(); iterator.hasNext();) {
                    Creative creative = (Creative) iterator.next();
                    adMarkup.creatives.add(creative);
                  }
                  // Impressions are attached to the first ad only.
                  if (i == 0)
                    urlBuilder.addStatistics(vastParser.impressions);
                  adMarkup.omData = vastParser.omData;
                }
                continue;
              }
              // Discards Ad children other than Wrapper and InLine, and wrappers over the redirect
              // limit.
              VastParser.skip(xmlPullParser);
            }
          }
        }
      }
      // Only the first parsed ad becomes the result; any further ads are ignored. The MediaItem is
      // created here only when there is something to put in it.
      if (!vastParser.ads.isEmpty()) {
        if (mediaItem == null)
          mediaItem = new MediaItem(); 
        AdMarkup adMarkup = (AdMarkup) vastParser.ads.get(0);
        InterstitialAd interstitialAd = new InterstitialAd();
        interstitialAd.title = adMarkup.getId();
        interstitialAd.markup = adMarkup;
        interstitialAd.type = 1;
        interstitialAd.slot = adMarkup.slot;
        interstitialAd.adChoices = adConfig.adChoices;
        // A non-null config flag overrides what the VAST data set, while null keeps it; close,
        // pause and replay go on the markup, and the direct-link and browser flags on the
        // interstitial.
        Boolean bool5 = adConfig.allowClose;
        if (bool5 != null)
          adMarkup.allowClose = bool5; 
        bool5 = adConfig.hasPause;
        if (bool5 != null)
          adMarkup.hasPause = bool5; 
        bool5 = adConfig.allowReplay;
        if (bool5 != null)
          adMarkup.allowReplay = bool5; 
        Boolean bool = adConfig.directLink;
        if (bool != null)
          interstitialAd.directLink = bool; 
        bool = adConfig.openInBrowser;
        if (bool != null)
          interstitialAd.openInBrowser = bool; 
        // A negative delay means unset, so zero and up override. Example: -1.0 keeps the markup's
        // delay, while 3.5 replaces it.
        float f = adConfig.allowCloseDelay;
        if (f >= 0.0F)
          adMarkup.allowCloseDelay = f; 
        // Only the statistics the markup's builder returns for "click" are copied onto the
        // interstitial's own builder.
        for (Statistic statistic : adMarkup.urlBuilder.getStatistics("click"))
          interstitialAd.urlBuilder.addStatistic(statistic); 
        mediaItem.ad = interstitialAd;
        // OM data comes from the markup unless the new interstitial already carries some.
        if (interstitialAd.omData == null)
          interstitialAd.omData = adMarkup.omData; 
        // The first creative that yields an ad unit becomes the companion ad.
        for (Creative creative : new ArrayList<>(adMarkup.creatives)) {
          AdUnit adUnit;
          // Native data takes precedence over an image; a creative with neither yields no unit,
          // and the loop moves on to the next one.
          if (creative.nativeAdData != null) {
            NativeAd nativeAd = new NativeAd();
            adUnit = nativeAd;
            adUnit.slot = creative.slot;
            nativeAd.nativeAdData = creative.nativeAdData;
            adUnit.urlBuilder.addUrls(creative.urlBuilder, 0.0F);
            adUnit.extras = creative.extras;
          } else if (creative.imageUrl != null) {
            BannerState bannerState = new BannerState();
            adUnit = bannerState;
            adUnit.slot = creative.slot;
            String str4 = creative.imageUrl;
            if (str4 != null) {
              // The companion banner's image takes its size from the creative's width and height.
              AdImage adImage = new AdImage(str4, creative.width, creative.height);
              bannerState.images.add(adImage);
              adUnit.urlBuilder.addUrls(creative.urlBuilder, 0.0F);
              adUnit.extras = creative.extras;
            } 
          } else {
            adUnit = null;
          } 
          if (adUnit != null) {
            interstitialAd.ad = adUnit; 
            break;
          }
        } 
      } 
    } else {
      // A body that is empty after trimming is only logged, and the item is returned as it was
      // passed.
      String trimmed = str.trim();
      JSONObject jSONObject2 = null;
      if (trimmed != null && !"".equals(trimmed)) {
        Logger.log("AdResponseParser: Converting to JSON...");
        try {
          JSONObject parsed = new JSONObject(trimmed);
          // The response can switch logging on by setting sdk_debug_mode to true, but nothing here
          // switches it off again.
          if (!Logger.enabled && parsed.optBoolean("sdk_debug_mode", false))
            Logger.enabled = true; 
          // A failed version check ends JSON handling; settings and sdkMs are applied only for a
          // valid version.
          if (!BaseParser.isValidVersion(parsed)) {
            Logger.log("AdResponseParser: Invalid json version");
          } else {
            BaseParser.applySettings(list, parsed);
            // sdk_ms defaults to false when absent and is written to both the builder and the
            // params.
            adParams.sdkMs = paramsBuilder.sdkMs = parsed.optBoolean("sdk_ms", false);
            Logger.log("AdResponseParser: Done");
            jSONObject2 = parsed;
          } 
        } catch (Throwable th) {
          // Any throw, malformed JSON included, is logged with its message and leaves jSONObject2
          // null, so no further parsing happens.
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append("AdResponseParser: Parsing ad response error: ");
          stringBuilder.append(th.getMessage());
          Logger.log(stringBuilder.toString());
        } 
      } else {
        Logger.log("AdResponseParser: Parsing ad response: empty data");
      } 
      if (jSONObject2 != null) {
        if (mediaItem == null)
          mediaItem = new MediaItem(); 
        // Set before any banner parsing, since both the direct banner path and the mediation path
        // read it.
        this.mraidJs = jSONObject2.optString("mraid.js");
        // The request format names the JSON section to use; fullscreen and rewarded requests both
        // look under fullscreen first, then rewarded. Example: a rewarded request whose response
        // has only a fullscreen section uses that section.
        String str4 = adRequest.format;
        JSONObject jSONObject1;
        if (!"fullscreen".equals(str4) && !"rewarded".equals(str4)) {
          jSONObject1 = jSONObject2.optJSONObject(str4);
        } else {
          jSONObject1 = jSONObject2.optJSONObject("fullscreen");
          if (jSONObject1 == null)
            jSONObject1 = jSONObject2.optJSONObject("rewarded"); 
        } 
        // Without a format section, the response falls back to mediation only when the request
        // enables it and a mediation object is present; otherwise no ad is set.
        if (jSONObject1 == null) {
          if (adRequest.mediationEnabled) {
            JSONObject jSONObject = jSONObject2.optJSONObject("mediation");
            if (jSONObject != null) {
              // The resolver is built with this parser as its listener; its config, request,
              // context, statParser and logError are used for every network entry below.
              MediationResolver mediationResolver = new MediationResolver(this, adConfig, adRequest, context);
              JSONArray jSONArray = jSONObject.optJSONArray("networks");
              MediationConfig mediationConfig;
              if (jSONArray != null && jSONArray.length() > 0) {
                mediationConfig = new MediationConfig();
                // refreshTimeout keeps the MediationConfig default when absent; a negative value
                // is logged and also keeps the default, while zero is accepted.
                int j = jSONObject.optInt("refreshTimeout", mediationConfig.refreshTimeout);
                if (j >= 0) {
                  mediationConfig.refreshTimeout = j;
                } else {
                  mediationResolver.logError("Bad value", "refreshTimeout < 0");
                } 
                int m = jSONArray.length();
                // Each entry needs a non-empty name, placementId and adapter; a missing one is
                // logged and that entry is dropped, and entries that are not objects are skipped
                // without a log.
                for (int i = 0; i < m; i++) {
                  JSONObject jSONObject3 = jSONArray.optJSONObject(i);
                  MediationNetwork mediationNetwork = null;
                  if (jSONObject3 != null) {
                    String str5 = jSONObject3.optString("name");
                    if (TextUtils.isEmpty(str5)) {
                      mediationResolver.logError("Required field", "no name in mediationAdNetwork");
                    } else {
                      String str6 = jSONObject3.optString("placementId");
                      if (TextUtils.isEmpty(str6)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("no placementId for ");
                        stringBuilder.append(str5);
                        stringBuilder.append(" mediationAdNetwork");
                        mediationResolver.logError("Required field", stringBuilder.toString());
                      } else {
                        String str7 = jSONObject3.optString("adapter");
                        if (TextUtils.isEmpty(str7)) {
                          StringBuilder stringBuilder = new StringBuilder();
                          stringBuilder.append("no adapter for ");
                          stringBuilder.append(str5);
                          stringBuilder.append(" mediationAdNetwork");
                          mediationResolver.logError("Required field", stringBuilder.toString());
                        } else {
                          mediationNetwork = new MediationNetwork(str5, str6, str7);
                          // For the network name tested here, an embedded banner object is parsed
                          // immediately, using the mraidJs this parser set earlier; a banner that
                          // parses to null leaves the network's ad null.
                          if ("myTarget".equals(str5)) {
                            JSONObject bannerJson = jSONObject3.optJSONObject("banner");
                            if (bannerJson != null) {
                              MediationResolver.Listener listener = mediationResolver.listener;
                              AdConfig adConfig2 = mediationResolver.config;
                              AdRequest adRequest2 = mediationResolver.request;
                              Context resolverContext = mediationResolver.context;
                              // The cast holds because this parser was passed to the resolver as
                              // its listener when the resolver was built.
                              AdResponseParser adResponseParser = (AdResponseParser) listener;
                              Objects.requireNonNull(adResponseParser);
                              BannerParser bannerParser = new BannerParser(adConfig2, adRequest2, resolverContext);
                              AdUnit adUnit = bannerParser.parse(bannerJson, adResponseParser.mraidJs);
                              MediaItem networkItem;
                              if (adUnit == null) {
                                networkItem = null;
                              } else {
                                networkItem = new MediaItem();
                                networkItem.ad = adUnit;
                              } 
                              mediationNetwork.ad = networkItem;
                            } 
                          } 
                          // An empty or missing payload leaves the network's existing value.
                          String payload = jSONObject3.optString("payload");
                          if (!TextUtils.isEmpty(payload))
                            mediationNetwork.payload = payload; 
                          // The timeout must be positive: zero or less is logged, and the network
                          // keeps its default.
                          j = jSONObject3.optInt("timeout", mediationNetwork.timeout);
                          if (j > 0) {
                            mediationNetwork.timeout = j;
                          } else {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("timeout <= 0 for ");
                            stringBuilder.append(str5);
                            stringBuilder.append(" mediationAdNetwork");
                            mediationResolver.logError("Bad value", stringBuilder.toString());
                          } 
                          // Priority defaults to the network's current value when absent and
                          // decides where the network is inserted below.
                          mediationNetwork.priority = (float)jSONObject3.optDouble("priority", mediationNetwork.priority);
                          JSONObject jSONObject4 = jSONObject3.optJSONObject("params");
                          // Each non-empty key in params is copied into the network's map with its
                          // value in optString form; empty keys are ignored.
                          if (jSONObject4 != null) {
                            Iterator<String> iterator = jSONObject4.keys();
                            while (iterator.hasNext()) {
                              String str8 = iterator.next();
                              if (!TextUtils.isEmpty(str8)) {
                                String str9 = jSONObject4.optString(str8);
                                if (!TextUtils.isEmpty(str8)) {
                                  if (str9 == null) {
                                    mediationNetwork.params.remove(str8); 
                                  } else {
                                    mediationNetwork.params.put(str8, str9);
                                  }
                                } 
                              } 
                            } 
                          } 
                          // The entry's statistics are parsed into the network's statistics, with
                          // the network name and -1.0F passed along.
                          mediationResolver.statParser.parseInto(mediationNetwork.statistics, jSONObject3, str5, -1.0F);
                        } 
                      } 
                    } 
                    if (mediationNetwork != null) {
                      // Keep the networks sorted by priority, highest first.
                      int size = mediationConfig.networks.size();
                      // A new network goes before the first entry with strictly lower priority, so
                      // ties keep their arrival order. Example: with priorities [5, 3, 3], a new 3
                      // is appended at index 3 and a new 4 is inserted at index 1.
                      int index = 0;
                      while (true) {
                        if (index >= size) {
                          mediationConfig.networks.add(mediationNetwork);
                          break;
                        }
                        if (mediationNetwork.priority > mediationConfig.networks.get(index).priority) {
                          mediationConfig.networks.add(index, mediationNetwork);
                          break;
                        }
                        index++;
                      }
                    } 
                  } 
                } 
                // If every entry was rejected there is no config, the same as an empty or missing
                // networks array.
                if (mediationConfig.networks.isEmpty())
                  mediationConfig = null; 
              } else {
                mediationConfig = null;
              } 
              // mediaItem cannot be null here, because it was created as soon as the JSON parsed.
              if (mediationConfig != null)
                mediaItem.mediationConfig = mediationConfig;
            } 
          } 
        } else {
          // Only the first element of banners is read; later elements are ignored, and a first
          // element that is not an object yields no ad.
          JSONArray jSONArray = jSONObject1.optJSONArray("banners");
          if (jSONArray != null && jSONArray.length() > 0) {
            int k = 0;
            JSONObject jSONObject3 = jSONArray.optJSONObject(0);
            if (jSONObject3 != null) {
              // An entry of type additionalData is a redirect rather than a banner; it becomes a
              // child AdConfig queued on adConfig.wrappers, in the same way as the VAST wrapper
              // path.
              if ("additionalData".equals(jSONObject3.optString("type", ""))) {
                AdditionalDataParser additionalDataParser = new AdditionalDataParser(adConfig, adRequest, context);
                int redirects = adConfig.redirects;
                AdConfig adConfig2;
                // The same depth limit as VAST wrappers. Example: a parent at depth 4 produces a
                // child at depth 5, which cannot redirect any further.
                if (redirects >= 5) {
                  Logger.log("AdditionalDataParser: Got additional data, but max redirects limit exceeded");
                  adConfig2 = null;
                } else {
                  // The child keeps the parent's id unless the entry supplies its own.
                  int id = jSONObject3.optInt("id", adConfig.id);
                  String str5 = jSONObject3.optString("url");
                  // url is required; without it the error is logged with the id and no child is
                  // created.
                  if (!TextUtils.isEmpty(str5)) {
                    ArrayList impressions = null;
                    adConfig2 = new AdConfig(str5, null);
                    redirects++;
                    adConfig2.redirects = redirects;
                    adConfig2.id = id;
                    adConfig2.doAfter = jSONObject3.optBoolean("doAfter", adConfig2.doAfter);
                    adConfig2.doOnEmptyResponseFromId = jSONObject3.optInt("doOnEmptyResponseFromId", adConfig2.doOnEmptyResponseFromId);
                    adConfig2.isMidrollPoint = jSONObject3.optBoolean("isMidrollPoint", adConfig2.isMidrollPoint);
                    // The same inheritance rule holds for each option below: a value already set
                    // on the parent (a non-null Boolean, or a non-negative number) wins, and the
                    // JSON entry is consulted only when the parent has none. Example: a parent
                    // delay of -1 with JSON 2.0 gives 2.0, while a parent delay of 1.5 stays 1.5.
                    float f1 = adConfig.allowCloseDelay;
                    adConfig2.allowCloseDelay = f1 < 0.0F ? (float)jSONObject3.optDouble("allowCloseDelay", adConfig2.allowCloseDelay) : f1;
                    Boolean bool5 = adConfig.allowClose;
                    // A Boolean absent from both the parent and the entry stays null on the child,
                    // rather than becoming false.
                    if (bool5 == null)
                      bool5 = jSONObject3.has("allowClose") ? Boolean.valueOf(jSONObject3.optBoolean("allowClose")) : null;
                    adConfig2.allowClose = bool5;
                    bool5 = adConfig.hasPause;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("hasPause") ? Boolean.valueOf(jSONObject3.optBoolean("hasPause")) : null;
                    adConfig2.hasPause = bool5;
                    bool5 = adConfig.allowSeek;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("allowSeek") ? Boolean.valueOf(jSONObject3.optBoolean("allowSeek")) : null;
                    adConfig2.allowSeek = bool5;
                    bool5 = adConfig.allowSkip;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("allowSkip") ? Boolean.valueOf(jSONObject3.optBoolean("allowSkip")) : null;
                    adConfig2.allowSkip = bool5;
                    bool5 = adConfig.allowTrackChange;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("allowTrackChange") ? Boolean.valueOf(jSONObject3.optBoolean("allowTrackChange")) : null;
                    adConfig2.allowTrackChange = bool5;
                    bool5 = adConfig.openInBrowser;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("openInBrowser") ? Boolean.valueOf(jSONObject3.optBoolean("openInBrowser")) : null;
                    adConfig2.openInBrowser = bool5;
                    bool5 = adConfig.directLink;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("directLink") ? Boolean.valueOf(jSONObject3.optBoolean("directLink")) : null;
                    adConfig2.directLink = bool5;
                    bool5 = adConfig.allowReplay;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("allowReplay") ? Boolean.valueOf(jSONObject3.optBoolean("allowReplay")) : null;
                    adConfig2.allowReplay = bool5;
                    bool5 = adConfig.allowBackButton;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("allowBackButton") ? Boolean.valueOf(jSONObject3.optBoolean("allowBackButton")) : null;
                    adConfig2.allowBackButton = bool5;
                    bool5 = adConfig.automute;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("automute") ? Boolean.valueOf(jSONObject3.optBoolean("automute")) : null;
                    adConfig2.automute = bool5;
                    bool5 = adConfig.autoplay;
                    if (bool5 == null)
                      bool5 = jSONObject3.has("autoplay") ? Boolean.valueOf(jSONObject3.optBoolean("autoplay")) : null;
                    adConfig2.autoplay = bool5;
                    int m = adConfig.style;
                    // A negative style or clickArea on the parent means unset, so the JSON value,
                    // or the child's own default when the key is absent, is used instead.
                    adConfig2.style = m < 0 ? jSONObject3.optInt("style", adConfig2.style) : m;
                    m = adConfig.clickArea;
                    adConfig2.clickArea = m < 0 ? jSONObject3.optInt("clickArea", adConfig2.clickArea) : m;
                    // Kept as a local because the AdChoices parsing below reuses it, treating null
                    // as true.
                    Boolean logErrors = adConfig.logErrors;
                    if (logErrors == null)
                      logErrors = jSONObject3.has("logErrors") ? Boolean.valueOf(jSONObject3.optBoolean("logErrors")) : null;
                    adConfig2.logErrors = logErrors;
                    // point and pointP are read from JSON only when the parent's value is negative
                    // and the key exists; a negative point, or a pointP outside 0 to 100, is
                    // logged and stored as -1.0. Example: pointP 150 becomes -1.0, while 40 is
                    // kept as 40.0.
                    float f = adConfig.point;
                    if (f < 0.0F && jSONObject3.has("point")) {
                      f = (float)jSONObject3.optDouble("point");
                      if (f < 0.0F) {
                        additionalDataParser.logError("Bad value", "Wrong value -1.0 for point in additionalData object");
                        f = -1.0F;
                      } 
                    } 
                    adConfig2.point = f;
                    f1 = adConfig.pointP;
                    if (f1 < 0.0F && jSONObject3.has("pointP")) {
                      f1 = (float)jSONObject3.optDouble("pointP");
                      if (f1 < 0.0F || f1 > 100.0F) {
                        additionalDataParser.logError("Bad value", "Wrong value -1.0 for pointP in additionalData object");
                        f1 = -1.0F;
                      } 
                    } 
                    adConfig2.pointP = f1;
                    // The parent's impressions are copied and then appended to any the child
                    // already holds, or become the child's list when it has none.
                    if (adConfig.impressions != null)
                      impressions = new ArrayList<>(adConfig.impressions);
                    ArrayList arrayList1 = adConfig2.impressions;
                    if (arrayList1 == null) {
                      adConfig2.impressions = impressions; 
                    } else if (impressions != null) {
                      arrayList1.addAll(impressions); 
                    }
                    // OM data starts from the parent's; when an omdata object is present, the
                    // parser receives the parent's data together with that object, and its result
                    // is stored on the child.
                    OmData omData = adConfig.omData;
                    JSONObject omJson = jSONObject3.optJSONObject("omdata");
                    if (omJson != null) {
                      String str6 = adConfig.source;
                      OmDataParser omDataParser = new OmDataParser(adRequest, str6, true, context);
                      omData = omDataParser.parse(omData, omJson);
                    } 
                    adConfig2.omData = omData;
                    JSONArray jSONArray2 = jSONObject3.optJSONArray("serviceStatistics");
                    // Each object in serviceStatistics that parses to a non-null Statistic is
                    // added to the child's statistics; k, declared earlier as 0, is the index.
                    if (jSONArray2 != null) {
                      while (k < jSONArray2.length()) {
                        JSONObject statJson = jSONArray2.optJSONObject(k);
                        if (statJson != null) {
                          Statistic statistic = ((StatParser)additionalDataParser.statParser).parse(statJson, -1.0F);
                          if (statistic != null)
                            adConfig2.statistics.add(statistic); 
                        } 
                        k++;
                      } 
                    } 
                    ((StatParser)additionalDataParser.statParser).parseInto(adConfig2.urlBuilder, jSONObject3, String.valueOf(adConfig2.id), -1.0F);
                    // AdChoices already on the parser's config win; the entry's adChoices object
                    // is parsed only when that is null, using the child's URL, the request's slot
                    // id and the logErrors flag.
                    AdChoicesHolder adChoicesHolder = ((AdConfig)additionalDataParser.config).adChoices;
                    if (adChoicesHolder == null) {
                      JSONObject adChoicesJson = jSONObject3.optJSONObject("adChoices");
                      if (adChoicesJson != null) {
                        adChoicesHolder = new AdChoicesParser().parse(adChoicesJson, null, adConfig2.adUrl, ((AdRequest)additionalDataParser.request).slotId, (logErrors != null) ? logErrors.booleanValue() : true, (Context)additionalDataParser.context);
                      } 
                    } 
                    adConfig2.adChoices = adChoicesHolder;
                  } else {
                    additionalDataParser.logError("Required field", "No url in additionalData Id = " + id);
                    adConfig2 = null;
                  } 
                } 
                // The child is only queued for a later load; a null child, from the limit or a
                // missing url, adds nothing, and mediaItem gets no ad either way.
                if (adConfig2 != null)
                  adConfig.wrappers.add(adConfig2); 
              } else {
                // Any other type is parsed as a banner with mraidJs, and a null result leaves
                // mediaItem.ad unchanged.
                BannerParser bannerParser = new BannerParser(adConfig, adRequest, context);
                AdUnit adUnit = bannerParser.parse(jSONObject3, this.mraidJs);
                if (adUnit != null)
                  mediaItem.ad = adUnit;
              } 
            } 
          } 
        } 
      } 
    } 
    // Null only when mediaAsset was null and neither branch found anything to return.
    return mediaItem;
  }
}
