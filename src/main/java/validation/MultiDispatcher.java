/*
 * Packs many single-method callback interfaces into one class, with the kind given to the
 * constructor choosing the behaviour of each: Div field validation for strings, longs and lists,
 * rebuilding media objects from Android Bundles, and forwarding player and DRM events. Each method
 * reads kind on its own, and a kind that a method does not list falls to its last branch, so a
 * kind meant for one interface still returns something from the others. The final kind field is
 * the only state. fromBundle nests decoders: kind 23 builds a MediaItem from optional sub-bundles,
 * and kind 28 decodes a LocalConfiguration and creates a kind-29 instance to decode each of its
 * stream keys, which lands in the final StreamKey branch.
 */
package validation;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.offline.StreamKey;
import com.yandex.div.internal.parser.ListValidator;
import com.yandex.div.internal.parser.ValueValidator;
import com.yandex.div2.DivFixedLengthInputMaskTemplate;
import com.yandex.div2.DivFixedSize;
import com.yandex.div2.DivFixedSizeTemplate;
import com.yandex.div2.DivFocus;
import com.yandex.div2.DivFocusTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import base.Preconditions;

import bundling.AdsConfigurationBuilder;
import bundling.BundleableUtil;

import collections.ImmutableList;
import collections.ImmutableMap;
import collections.RegularImmutableList;
import collections.RegularImmutableMap;

import function.MappingFunction;

import media.AdsConfiguration;
import media.Bundleable;
import media.BundleableCreator;
import media.ClippingConfiguration;
import media.ClippingConfigurationBuilder;
import media.ClippingProperties;
import media.DrmConfiguration;
import media.DrmConfigurationBuilder;
import media.ExoPlaybackException;
import media.ExoTimeoutException;
import media.Format;
import media.FormatBuilder;
import media.HeartRating;
import media.LiveConfiguration;
import media.LocalConfiguration;
import media.MediaItem;
import media.MediaMetadata;
import media.PlayerListener;
import media.Rating;
import media.RequestMetadata;
import media.SubtitleConfiguration;

import util.ListenerEvent;

import video.ColorInfo;

public final class MultiDispatcher implements ValueValidator, ListValidator, MappingFunction, com.applovin.exoplayer2.l.p_2.b_2, com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.l.h_2, com.applovin.exoplayer2.d.h_2.a_2, com.applovin.exoplayer2.g.e.g_2.a_2, BundleableCreator, ListenerEvent {
    // selects which delegate each callback forwards to
    public final int kind;

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        // Kinds 9–15 and 2 each select their own decoder; every other kind, including all those
        // that fromBundle handles, reaches the m.o_2 decoder on the last line.
        int kind = this.kind;
        if (kind == 9) {
            return com.applovin.exoplayer2.h.a.a_2.a(bundle);
        }
        if (kind == 10) {
            return com.applovin.exoplayer2.h.a.a_2.a_3.a(bundle);
        } else if (kind == 11) {
            return com.applovin.exoplayer2.i.a_2.a(bundle);
        } else {
            if (kind == 2) {
                return com.applovin.exoplayer2.b.d_2.a(bundle);
            }
            if (kind == 12) {
                return com.applovin.exoplayer2.j.c_2.c_3.b(bundle);
            }
            if (kind == 13) {
                return com.applovin.exoplayer2.j.c_2.e_2.a(bundle);
            }
            if (kind == 14) {
                return com.applovin.exoplayer2.j.i_2.a(bundle);
            }
            if (kind == 15) {
                return com.applovin.exoplayer2.m.b_2.a(bundle);
            }
            return com.applovin.exoplayer2.m.o_2.a(bundle);
        }
    }

    @Override
    public void invoke(Object obj, com.applovin.exoplayer2.l.m_2 flags) {
        // Ignores kind: obj must be a b_2, or the cast throws ClassCastException, and it goes with
        // the flags unchanged to i0.
        com.applovin.exoplayer2.a.a_2.i0((com.applovin.exoplayer2.a.b_2) obj, flags);
    }

    @Override
    public boolean isValid(Object obj) {
        // Kinds 1, 2, 13–15 and 26–28 have their own list cases below and, with any unlisted kind,
        // share NextFocusIds.h here; cases 9–12 cast to Long and the rest to String.
        switch (this.kind) {
            case 0:
                return DivFixedLengthInputMaskTemplate.c((String) obj);
            case 1:
            case 2:
            case 13:
            case 14:
            case 15:
            case 26:
            case 27:
            case 28:
            default:
                return DivFocus.NextFocusIds.h((String) obj);
            case 3:
                return DivFixedLengthInputMaskTemplate.b((String) obj);
            case 4:
                return DivFixedLengthInputMaskTemplate.f((String) obj);
            case 5:
                return DivFixedLengthInputMaskTemplate.PatternElementTemplate.c((String) obj);
            case 6:
                return DivFixedLengthInputMaskTemplate.PatternElementTemplate.a((String) obj);
            case 7:
                return DivFixedLengthInputMaskTemplate.PatternElementTemplate.b((String) obj);
            case 8:
                return DivFixedLengthInputMaskTemplate.PatternElementTemplate.d((String) obj);
            case 9:
                return DivFixedSize.a((Long) obj);
            case 10:
                return DivFixedSize.b((Long) obj);
            case 11:
                return DivFixedSizeTemplate.b((Long) obj);
            case 12:
                return DivFixedSizeTemplate.a((Long) obj);
            case 16:
                return DivFocus.NextFocusIds.c((String) obj);
            case 17:
                return DivFocus.NextFocusIds.d((String) obj);
            case 18:
                return DivFocus.NextFocusIds.i((String) obj);
            case 19:
                return DivFocus.NextFocusIds.f((String) obj);
            case 20:
                return DivFocus.NextFocusIds.b((String) obj);
            case 21:
                return DivFocus.NextFocusIds.e((String) obj);
            case 22:
                return DivFocus.NextFocusIds.a((String) obj);
            case 23:
                return DivFocus.NextFocusIds.g((String) obj);
            case 24:
                return DivFocus.NextFocusIds.j((String) obj);
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Kinds are tested in the order 28, 21, 22, 23, 27, 24, 25, 26; any other kind, such as
        // 29, decodes a StreamKey at the end.
        int kind = this.kind;
        if (kind == 28) {
            // The URI is required and requireNonNull throws NullPointerException without it;
            // absent DRM or ads sub-bundles leave those parts null, absent stream key or subtitle
            // lists become empty immutable lists, and the last argument is always null.
            return new LocalConfiguration(Objects.requireNonNull((Uri) bundle.getParcelable(LocalConfiguration.FIELD_URI)), bundle.getString(LocalConfiguration.FIELD_MIME_TYPE), bundle.getBundle(LocalConfiguration.FIELD_DRM_CONFIGURATION) == null ? null : (DrmConfiguration) DrmConfiguration.CREATOR.fromBundle(bundle.getBundle(LocalConfiguration.FIELD_DRM_CONFIGURATION)), bundle.getBundle(LocalConfiguration.FIELD_ADS_CONFIGURATION) == null ? null : (AdsConfiguration) AdsConfiguration.CREATOR.fromBundle(bundle.getBundle(LocalConfiguration.FIELD_ADS_CONFIGURATION)), bundle.getParcelableArrayList(LocalConfiguration.FIELD_STREAM_KEYS) == null ? RegularImmutableList.EMPTY : BundleableUtil.fromBundleList(new MultiDispatcher(29), bundle.getParcelableArrayList(LocalConfiguration.FIELD_STREAM_KEYS)), bundle.getString(LocalConfiguration.FIELD_CUSTOM_CACHE_KEY), bundle.getParcelableArrayList(LocalConfiguration.FIELD_SUBTITLE_CONFIGURATION) == null ? RegularImmutableList.EMPTY : BundleableUtil.fromBundleList(SubtitleConfiguration.CREATOR, bundle.getParcelableArrayList(LocalConfiguration.FIELD_SUBTITLE_CONFIGURATION)), null);
        } else {
            if (kind == 21) {
                // Every scalar field missing from the bundle takes Format.DEFAULT's value, so a
                // partial bundle still yields a complete Format.
                FormatBuilder builder = new FormatBuilder();
                if (bundle != null) {
                    // The class loader is set before any getParcelable call so that the custom
                    // parcelable entries read below, such as Metadata and DrmInitData, can be
                    // unmarshalled.
                    bundle.setClassLoader(BundleableUtil.class.getClassLoader());
                }
                Format defaults = Format.DEFAULT;
                String id = bundle.getString(Format.FIELD_ID);
                builder.id = id == null ? defaults.id : id;
                String label = bundle.getString(Format.FIELD_LABEL);
                builder.label = label == null ? defaults.label : label;
                String language = bundle.getString(Format.FIELD_LANGUAGE);
                builder.language = language == null ? defaults.language : language;
                builder.selectionFlags = bundle.getInt(Format.FIELD_SELECTION_FLAGS, defaults.selectionFlags);
                builder.roleFlags = bundle.getInt(Format.FIELD_ROLE_FLAGS, defaults.roleFlags);
                builder.averageBitrate = bundle.getInt(Format.FIELD_AVERAGE_BITRATE, defaults.averageBitrate);
                builder.peakBitrate = bundle.getInt(Format.FIELD_PEAK_BITRATE, defaults.peakBitrate);
                String codecs = bundle.getString(Format.FIELD_CODECS);
                builder.codecs = codecs == null ? defaults.codecs : codecs;
                Metadata metadata = (Metadata) bundle.getParcelable(Format.FIELD_METADATA);
                builder.metadata = metadata == null ? defaults.metadata : metadata;
                String containerMimeType = bundle.getString(Format.FIELD_CONTAINER_MIME_TYPE);
                builder.containerMimeType = containerMimeType == null ? defaults.containerMimeType : containerMimeType;
                String sampleMimeType = bundle.getString(Format.FIELD_SAMPLE_MIME_TYPE);
                builder.sampleMimeType = sampleMimeType == null ? defaults.sampleMimeType : sampleMimeType;
                builder.maxInputSize = bundle.getInt(Format.FIELD_MAX_INPUT_SIZE, defaults.maxInputSize);
                ArrayList<byte[]> initializationData = new ArrayList<>();
                // initialization data entries are stored under keys suffixed with a base-36 index
                int i = 0;
                byte[] data;
                // Suffixes are read as 0, 1, 2, and so on until the first missing one, so a gap
                // drops every later entry: with entries at indices 0, 1 and 3, only the first two
                // are kept. Index 10 has suffix "a", and index 36 has suffix "10".
                while ((data = bundle.getByteArray(Format.FIELD_INITIALIZATION_DATA + "_" + Integer.toString(i, 36))) != null) {
                    initializationData.add(data);
                    i++;
                }
                builder.initializationData = initializationData;
                // Unlike the fields around them, drmInitData and projectionData have no default
                // fallback, and a missing key leaves them null.
                builder.drmInitData = (DrmInitData) bundle.getParcelable(Format.FIELD_DRM_INIT_DATA);
                builder.subsampleOffsetUs = bundle.getLong(Format.FIELD_SUBSAMPLE_OFFSET_US, defaults.subsampleOffsetUs);
                builder.width = bundle.getInt(Format.FIELD_WIDTH, defaults.width);
                builder.height = bundle.getInt(Format.FIELD_HEIGHT, defaults.height);
                builder.frameRate = bundle.getFloat(Format.FIELD_FRAME_RATE, defaults.frameRate);
                builder.rotationDegrees = bundle.getInt(Format.FIELD_ROTATION_DEGREES, defaults.rotationDegrees);
                builder.pixelWidthHeightRatio = bundle.getFloat(Format.FIELD_PIXEL_WIDTH_HEIGHT_RATIO, defaults.pixelWidthHeightRatio);
                builder.projectionData = bundle.getByteArray(Format.FIELD_PROJECTION_DATA);
                builder.stereoMode = bundle.getInt(Format.FIELD_STEREO_MODE, defaults.stereoMode);
                Bundle colorInfoBundle = bundle.getBundle(Format.FIELD_COLOR_INFO);
                // Without a color info sub-bundle, the builder's colorInfo is left as it was.
                if (colorInfoBundle != null) {
                    builder.colorInfo = (ColorInfo) ColorInfo.CREATOR.fromBundle(colorInfoBundle);
                }
                builder.channelCount = bundle.getInt(Format.FIELD_CHANNEL_COUNT, defaults.channelCount);
                builder.sampleRate = bundle.getInt(Format.FIELD_SAMPLE_RATE, defaults.sampleRate);
                builder.pcmEncoding = bundle.getInt(Format.FIELD_PCM_ENCODING, defaults.pcmEncoding);
                builder.encoderDelay = bundle.getInt(Format.FIELD_ENCODER_DELAY, defaults.encoderDelay);
                builder.encoderPadding = bundle.getInt(Format.FIELD_ENCODER_PADDING, defaults.encoderPadding);
                builder.accessibilityChannel = bundle.getInt(Format.FIELD_ACCESSIBILITY_CHANNEL, defaults.accessibilityChannel);
                builder.tileCountHorizontal = bundle.getInt(Format.FIELD_TILE_COUNT_HORIZONTAL, defaults.tileCountHorizontal);
                builder.tileCountVertical = bundle.getInt(Format.FIELD_TILE_COUNT_VERTICAL, defaults.tileCountVertical);
                builder.cryptoType = bundle.getInt(Format.FIELD_CRYPTO_TYPE, defaults.cryptoType);
                return new Format(builder);
            }
            if (kind == 22) {
                // The bundle must carry rating type 0, and a missing type reads as -1 and fails
                // the check. An unrated bundle gives the no-argument HeartRating; a rated one
                // passes the is-heart flag, which defaults to false.
                Preconditions.checkArgument(bundle.getInt(Rating.FIELD_RATING_TYPE, -1) == 0);
                return bundle.getBoolean(HeartRating.FIELD_RATED, false) ? new HeartRating(bundle.getBoolean(HeartRating.FIELD_IS_HEART, false)) : new HeartRating();
            }
            if (kind == 23) {
                // A missing or null media id becomes the empty string.
                String mediaId = bundle.getString(MediaItem.FIELD_MEDIA_ID, "");
                Objects.requireNonNull(mediaId);
                // Each nested part is optional: an absent sub-bundle takes the matching UNSET or
                // EMPTY constant, except the local configuration, which stays null.
                Bundle liveBundle = bundle.getBundle(MediaItem.FIELD_LIVE_CONFIGURATION);
                LiveConfiguration liveConfiguration = liveBundle == null ? LiveConfiguration.UNSET : (LiveConfiguration) LiveConfiguration.CREATOR.fromBundle(liveBundle);
                Bundle metadataBundle = bundle.getBundle(MediaItem.FIELD_MEDIA_METADATA);
                MediaMetadata mediaMetadata = metadataBundle == null ? MediaMetadata.EMPTY : (MediaMetadata) MediaMetadata.CREATOR.fromBundle(metadataBundle);
                Bundle clippingBundle = bundle.getBundle(MediaItem.FIELD_CLIPPING_PROPERTIES);
                ClippingProperties clippingProperties = clippingBundle == null ? ClippingProperties.UNSET : (ClippingProperties) ClippingConfiguration.CREATOR.fromBundle(clippingBundle);
                Bundle requestBundle = bundle.getBundle(MediaItem.FIELD_REQUEST_METADATA);
                RequestMetadata requestMetadata = requestBundle == null ? RequestMetadata.EMPTY : (RequestMetadata) RequestMetadata.CREATOR.fromBundle(requestBundle);
                Bundle localBundle = bundle.getBundle(MediaItem.FIELD_LOCAL_CONFIGURATION);
                LocalConfiguration localConfiguration = localBundle != null ? (LocalConfiguration) LocalConfiguration.CREATOR.fromBundle(localBundle) : null;
                return new MediaItem(mediaId, clippingProperties, localConfiguration, liveConfiguration, mediaMetadata, requestMetadata);
            }
            if (kind == 27) {
                // Each of the five values falls back to a fixed negative sentinel when its key is
                // absent; the offsets share one long sentinel, and the speeds use
                // -Float.MAX_VALUE.
                return new LiveConfiguration(bundle.getLong(LiveConfiguration.FIELD_TARGET_OFFSET_MS, -9223372036854775807L),
                        bundle.getLong(LiveConfiguration.FIELD_MIN_OFFSET_MS, -9223372036854775807L), bundle.getLong(LiveConfiguration.FIELD_MAX_OFFSET_MS, -9223372036854775807L),
                        bundle.getFloat(LiveConfiguration.FIELD_MIN_PLAYBACK_SPEED, -3.4028235E38F), bundle.getFloat(LiveConfiguration.FIELD_MAX_PLAYBACK_SPEED, -3.4028235E38F));
            }
            if (kind == 24) {
                // Only the ad tag URI is read, and it is required: requireNonNull throws
                // NullPointerException when it is absent.
                Uri adTagUri = (Uri) bundle.getParcelable(AdsConfiguration.FIELD_AD_TAG_URI);
                Objects.requireNonNull(adTagUri);
                AdsConfigurationBuilder builder = new AdsConfigurationBuilder(adTagUri);
                return new AdsConfiguration(builder);
            }
            if (kind == 25) {
                ClippingConfigurationBuilder builder = new ClippingConfigurationBuilder();
                ClippingConfiguration defaults = ClippingConfiguration.UNSET;
                // The start must be non-negative, and the end must be non-negative or
                // Long.MIN_VALUE; for example, a start of -5 fails its check, while an end of
                // Long.MIN_VALUE passes.
                long startPositionMs = bundle.getLong(ClippingConfiguration.FIELD_START_POSITION_MS, defaults.startPositionMs);
                Preconditions.checkArgument(startPositionMs >= 0L);
                builder.startPositionMs = startPositionMs;
                long endPositionMs = bundle.getLong(ClippingConfiguration.FIELD_END_POSITION_MS, defaults.endPositionMs);
                Preconditions.checkArgument(endPositionMs == Long.MIN_VALUE || endPositionMs >= 0L);
                builder.endPositionMs = endPositionMs;
                builder.relativeToLiveWindow = bundle.getBoolean(ClippingConfiguration.FIELD_RELATIVE_TO_LIVE_WINDOW, defaults.relativeToLiveWindow);
                builder.relativeToDefaultPosition = bundle.getBoolean(ClippingConfiguration.FIELD_RELATIVE_TO_DEFAULT_POSITION, defaults.relativeToDefaultPosition);
                builder.startsAtKeyFrame = bundle.getBoolean(ClippingConfiguration.FIELD_STARTS_AT_KEY_FRAME, defaults.startsAtKeyFrame);
                return new ClippingProperties(builder);
            }
            if (kind == 26) {
                // The scheme is required and must be a UUID string; UUID.fromString throws
                // IllegalArgumentException on a malformed value.
                String scheme = bundle.getString(DrmConfiguration.FIELD_SCHEME);
                Objects.requireNonNull(scheme);
                UUID uuid = UUID.fromString(scheme);
                Uri licenseUri = (Uri) bundle.getParcelable(DrmConfiguration.FIELD_LICENSE_URI);
                BaseBundle emptyBundle = Bundle.EMPTY;
                BaseBundle headersBundle = bundle.getBundle(DrmConfiguration.FIELD_LICENSE_REQUEST_HEADERS);
                if (headersBundle == null) {
                    headersBundle = emptyBundle;
                }
                RegularImmutableMap emptyMap = RegularImmutableMap.EMPTY;
                ImmutableMap headers;
                // An absent headers sub-bundle was replaced by Bundle.EMPTY above, so this
                // identity test maps it straight to the empty immutable map.
                if (headersBundle == emptyBundle) {
                    headers = emptyMap;
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    if (headersBundle != emptyBundle) {
                        for (String key : headersBundle.keySet()) {
                            String value = headersBundle.getString(key);
                            // getString returns null both for a null value and for a value that is
                            // not a String, so such headers are dropped rather than copied.
                            if (value != null) {
                                map.put(key, value);
                            }
                        }
                    }
                    headers = ImmutableMap.copyOf(map);
                }
                boolean multiSession = bundle.getBoolean(DrmConfiguration.FIELD_MULTI_SESSION, false);
                boolean playClearContentWithoutKey = bundle.getBoolean(DrmConfiguration.FIELD_PLAY_CLEAR_CONTENT_WITHOUT_KEY, false);
                boolean forceDefaultLicenseUri = bundle.getBoolean(DrmConfiguration.FIELD_FORCE_DEFAULT_LICENSE_URI, false);
                ArrayList<Integer> noTrackTypes = new ArrayList<>();
                // A missing track type list is replaced by an empty one before the immutable copy.
                ArrayList<Integer> trackTypes = bundle.getIntegerArrayList(DrmConfiguration.FIELD_FORCED_SESSION_TRACK_TYPES);
                ImmutableList forcedSessionTrackTypes = ImmutableList.copyOf(trackTypes != null ? trackTypes : noTrackTypes);
                byte[] keySetId = bundle.getByteArray(DrmConfiguration.FIELD_KEY_SET_ID);
                DrmConfigurationBuilder builder = new DrmConfigurationBuilder(0);
                builder.scheme = uuid;
                // licenseRequestHeaders and forcedSessionTrackTypes are set to empty values here
                // and assigned again below, so the later assignments are the ones that hold.
                builder.licenseRequestHeaders = emptyMap;
                builder.forcedSessionTrackTypes = RegularImmutableList.EMPTY;
                builder.licenseUri = licenseUri;
                builder.licenseRequestHeaders = ImmutableMap.copyOf(headers);
                builder.multiSession = multiSession;
                builder.forceDefaultLicenseUri = forceDefaultLicenseUri;
                builder.playClearContentWithoutKey = playClearContentWithoutKey;
                builder.forcedSessionTrackTypes = ImmutableList.copyOf(forcedSessionTrackTypes);
                // The key set id is copied so the configuration does not share the bundle's array;
                // an absent id stays null.
                builder.keySetId = keySetId != null ? Arrays.copyOf(keySetId, keySetId.length) : null;
                return new DrmConfiguration(builder);
            }
            // Three ints are read under StreamKey's e, f and g keys, each defaulting to 0 when
            // absent.
            StreamKey streamKey = new StreamKey(bundle.getInt(StreamKey.e, 0), bundle.getInt(StreamKey.f, 0), bundle.getInt(StreamKey.g, 0));
            return streamKey;
        }
    }

    @Override
    public void invoke(Object obj) {
        // obj must be a PlayerListener. Kind 19 reports a player error built from an
        // ExoTimeoutException with the fixed arguments shown, and every other kind reports
        // onRenderedFirstFrame.
        if (this.kind != 19) {
            ((PlayerListener) obj).onRenderedFirstFrame();
        } else {
            ((PlayerListener) obj).onPlayerError(new ExoPlaybackException(2, new ExoTimeoutException(1), 1003));
        }
    }

    @Override
    public boolean isValid(List list) {
        // Kinds 1, 2, 13–15 and 26–28 have their own list checks; kind 16 names DivFocusTemplate.e
        // explicitly, which is the same call every other kind reaches through the default.
        switch (this.kind) {
            case 1:
                return DivFixedLengthInputMaskTemplate.a((List) list);
            case 2:
                return DivFixedLengthInputMaskTemplate.d((List) list);
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            default:
                return DivFocusTemplate.e((List) list);
            case 13:
                return DivFocus.c((List) list);
            case 14:
                return DivFocus.a((List) list);
            case 15:
                return DivFocus.b((List) list);
            case 16:
                return DivFocusTemplate.e((List) list);
            case 26:
                return DivFocusTemplate.d((List) list);
            case 27:
                return DivFocusTemplate.b((List) list);
            case 28:
                return DivFocusTemplate.a((List) list);
        }
    }

    /**
     * Any int is accepted without a check, and each method that reads kind maps an unknown value
     * to its last branch.
     */
    public MultiDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // obj must be the a_2 type; kind 3 calls hI, kind 4 calls hG, and any other kind calls hH.
        int kind = this.kind;
        if (kind == 3) {
            ((com.applovin.exoplayer2.d.g_2.a_2) obj).hI();
        } else if (kind != 4) {
            ((com.applovin.exoplayer2.d.g_2.a_2) obj).hH();
        } else {
            ((com.applovin.exoplayer2.d.g_2.a_2) obj).hG();
        }
    }

    /**
     * Returns null for every kind and ignores its argument.
     */
    @Override
    public Object apply(Object _unused) {
        return null;
    }

    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Kind 7 uses d_2.b, and every other kind uses g_2.d; both receive the same five arguments
        // unchanged.
        if (this.kind != 7) {
            return com.applovin.exoplayer2.g.e.g_2.d(majorVersion, id0, id1, id2, id3);
        }
        return com.applovin.exoplayer2.e.f.d_2.b(majorVersion, id0, id1, id2, id3);
    }

    /**
     * Ignores kind and calls the static a_2.a() for every instance.
     */
    @Override
    public void release() {
        com.applovin.exoplayer2.d.h_2.a_2.a();
    }
}
