package com.valravik.android;

import android.text.TextUtils;

import com.valravik.android.constants.Constants;
import com.valravik.android.events.dto.PyzeGeoPoint;
import com.valravik.android.service.client.PyzePost;
import com.valravik.android.utils.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class for sending custom event and metrics Events.
 */
public class PyzeEvents {

    /**
     * post a simple event.  Will be named exactly what you put as the eventName value.
     * Explicit events for typical actions are available in the nested classes.
     * @param eventName A non empty string containing the name of the custom event.
     */
    public static void postCustomEvent(final String eventName) {
        // Delegates with no attributes, so a null or empty name throws IllegalArgumentException in
        // postCustomEventWithAttributes, and the attribute step there only logs that the map is
        // empty. The name is also appended to the stored event flow, exactly as passed.
        postCustomEventWithAttributes(eventName, null);
    }

    /**
     * post an event with a time value
     * @param eventName A non empty string containing the name of the custom event.
     * @param startTime The start of the event, this value will be used to create an elapsed time
     *                  measuring the time between your original call to PyzeMetrics.getTimerReference()
     *                  and calling this method.
     * @param attributes A hash map of attributes you wish to associate with your event.
     */
    public static void postTimedWithEventName(String eventName, long startTime, HashMap<Object, Object> attributes) {
        //all the time events are converted into time in seconds, so that
        //there is unity of representation.
        if (startTime != 0) {
            // The difference is treated below as milliseconds, so startTime must come from
            // PyzeMetrics.getTimerReference() itself and not from another clock. A startTime of 0
            // skips this block, and the event is posted without elapsedSeconds.
            long timeTaken = PyzeMetrics.getTimerReference() - startTime;
            // A negative difference means startTime is later than the current reference. The
            // timing is then dropped without a log line, and the event is still posted by the call
            // at the end, only without elapsedSeconds.
            if (timeTaken >= 0) {
                // A new map is made only when the caller passed none. Otherwise the caller's own
                // map is written into, so after the call it also holds elapsedSeconds, and reusing
                // that map for a later event carries the key along.
                if (attributes == null) {
                    attributes = new HashMap<Object, Object>();
                }

                //convert to seconds to have unity of representation across the system
                long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeTaken);

                // toSeconds truncates, so 2500 ms gives 2 and 999 ms gives 0. The Long is stored
                // as the string "2" by postCustomEventWithAttributes. It replaces any
                // elapsedSeconds value the caller had already put in the map.
                attributes.put("elapsedSeconds", timeInSeconds);

                // The logged value is the raw difference in milliseconds, not the truncated
                // seconds stored in the event.
                Log.d("Posted timed event: " + eventName + " with e.time: " + timeTaken);
            }
        }
        // Reached on every path, so an event is saved whether or not timing applied. A null or
        // empty name throws only here, after the caller's map may already have gained
        // elapsedSeconds.
        postCustomEventWithAttributes(eventName, attributes);
    }

    /**
     * Post an event with generic attributes.
     * @param eventName A non empty string containing the name of the custom event.
     * @param attributes attributes A hash map of attributes you wish to associate with your event.
     */
    public static void postCustomEventWithAttributes(final String eventName,
                                                      final HashMap<Object, Object> attributes) {
        // The name is checked before anything is built, saved or appended to the flow. A rejected
        // call therefore leaves no partial event behind.
        if (eventName == null || eventName.length() == 0) {
            throw new IllegalArgumentException("event cannot be null or empty");
        }

        // Reserved fields go in first and caller attributes after them. JSONObject.put replaces an
        // existing key, so an attribute named "~e", "~r", "ace", "pak", "paid" or "ldt" overwrites
        // the reserved value of the same name in the saved event.
        final JSONObject newEvent = new JSONObject();
        try {
            // The name goes under the same key the nested helpers use through saveKeyValue, so
            // custom and predefined events share one field for their name.
            newEvent.put("~e", eventName);
            // Evaluated when the event is built, not when it is sent, so it records reachability
            // at the moment of the call.
            newEvent.put("~r", PyzeServiceReachability.getReachability(PyzeManager.getContext()));
            // Wall-clock milliseconds since the epoch when the event object is built. Queuing or
            // sending later does not change it.
            newEvent.put("ace", System.currentTimeMillis());
            // The same five reserved fields are also written in saveKeyValue. Adding, renaming or
            // removing one here without doing the same there gives custom events and helper events
            // different shapes.
            newEvent.put("pak", PyzeMetrics.getJSONObject(PyzeMetrics.getPyzeAppKey(PyzeManager.getContext())));
            newEvent.put("paid",  PyzeMetrics.getJSONObject(PyzeMetrics.getPyzeAppInstanceId(PyzeManager.getContext())));
            newEvent.put("ldt",  PyzeMetrics.getJSONObject(PyzeMetrics.getLocalDeviceTime()));
        } catch (JSONException jsonException) {
            // A JSONException is only printed. The event is still saved, holding whatever reserved
            // fields were put before the failure.
            jsonException.printStackTrace();
        }

        // Null or empty attributes are allowed and only logged. The event is then saved with the
        // name and the reserved fields alone.
        if (attributes == null || attributes.isEmpty()) {
            Log.d("attributes are null or empty.  Did the caller make an error?");
        } else {
            // The size is taken before the loop. The cap therefore counts only the caller's
            // entries, not the six reserved fields already in the event.
            final int size = attributes.size();
            // Exactly 100 entries pass and 101 throw. The throw happens before PyzePost.save and
            // saveEventFlow, so an oversized call saves nothing and leaves the flow unchanged.
            if (size > Constants.MAX_ATTRIBUTES) {
                Log.d(String.format("attributes size is %d, exceeding the maximum size of %d.  Did the caller make an error?", size, Constants.MAX_ATTRIBUTES));
                // The same message is logged first, so it still reaches the log when the caller
                // catches and ignores the exception.
                throw new IllegalArgumentException(String.format("attributes size is %d, exceeding the maximum size of %d.  Did the caller make an error?", size, Constants.MAX_ATTRIBUTES));
            }
            // HashMap iteration order is unspecified. When two keys have the same string form,
            // such as the Integer 1 and the String "1", which of their values ends up in the event
            // is not fixed.
            for (Map.Entry<Object, Object> entry : attributes.entrySet()) {
                // toString is called directly on the key and the value. A null key or a null value
                // therefore throws NullPointerException here, and the event is neither saved nor
                // added to the flow. saveKeyValue uses String.valueOf for caller attributes
                // instead.
                String key = entry.getKey().toString();
                // Every value is stored as a string, whatever its type: 3 becomes "3", true
                // becomes "true" and a Long elapsed time becomes "2".
                String value= entry.getValue().toString();
                try {
                    if (TextUtils.isEmpty(key)) {
                        key = "";
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    newEvent.put (key, value);
                }
                catch (JSONException jsonException) {
                    // A failed put skips only that entry. The loop goes on with the remaining
                    // attributes, and the event is still saved.
                    jsonException.printStackTrace();
                }
            }
        }

        // Saved before the flow is updated. If save throws, the flow gets no entry for this event.
        PyzePost.save(PyzeManager.getContext(),
                "e", newEvent, null, false);
        // Records the name argument, not the "~e" value in the JSON. A caller attribute that
        // overwrote "~e" therefore changes the saved event but not the flow.
        saveEventFlow(eventName);
    }

    /**
     * Builds an event from the given attribute maps and saves it.
     * @param defaultAttributes the event name and the fixed attributes of the event.
     * @param specificEventAttributes the caller's own attributes for the event.
     */
    private static void saveKeyValue(final Map<String, String> defaultAttributes,
                                    final HashMap<Object, Object> specificEventAttributes) {
        // Builds one flat JSON object in three layers: defaults, then caller attributes, then
        // reserved fields. Each later put replaces an earlier key of the same name. Caller
        // attributes can therefore override a helper's fixed fields, including "~e", while the
        // reserved fields override both. No size cap and no name check apply on this path, unlike
        // postCustomEventWithAttributes.
        final JSONObject newEvent = new JSONObject();
        // An empty or null defaults map still yields a saved event, holding only caller attributes
        // and the reserved fields. The log line appears only when Constants.LOGS_ENABLED is set,
        // whereas postCustomEventWithAttributes logs unconditionally.
        if (defaultAttributes == null || defaultAttributes.isEmpty()) {
            if (Constants.LOGS_ENABLED) {
                Log.d("attributes is empty.  Did the caller make an error?");
            }
        } else {
            // Iteration order of the defaults map does not affect the result, because each helper
            // puts distinct keys into it.
            for (Map.Entry<String, String> entry : defaultAttributes.entrySet()) {
                String key = entry.getKey().toString();
                // Defaults use toString, so every value a helper puts must be non-null. A null
                // argument, such as a null cartId, throws NullPointerException here, before
                // anything is saved or appended to the flow. Arguments converted with
                // String.valueOf or Boolean.toString in the helpers are never null at this point.
                String value= entry.getValue().toString();
                try {
                    if (TextUtils.isEmpty(key)) {
                        key = "";
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    newEvent.put (key, value);
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
        // Null or empty caller attributes are allowed and add nothing. Unlike the defaults case,
        // this is not logged.
        if (specificEventAttributes != null && !specificEventAttributes.isEmpty()) {
            for (Map.Entry<Object, Object> entry : specificEventAttributes.entrySet()) {
                // String.valueOf turns a null key or value into the text "null" instead of
                // throwing. An entry {null: 5} is stored as "null": "5", and a null value under
                // "color" is stored as "color": "null".
                String key = String.valueOf(entry.getKey());
                String value= String.valueOf(entry.getValue());
                try {
                    if (TextUtils.isEmpty(key)) {
                        key = "";
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    // Runs after the defaults loop, so a caller entry such as "cartId" replaces
                    // the helper's cartId in the saved event.
                    newEvent.put (key, value);
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }

        // Written last, so these reserved fields always hold the values computed here, whatever
        // the defaults or the caller attributes contained under the same keys.
        try {
            newEvent.put("~r", PyzeServiceReachability.getReachability(PyzeManager.getContext()));

            newEvent.put("pak",  PyzeMetrics.getJSONObject(PyzeMetrics.getPyzeAppKey(PyzeManager.getContext())));
            // Milliseconds since the epoch when the event object is built.
            newEvent.put("ace", System.currentTimeMillis());
            newEvent.put("paid",  PyzeMetrics.getJSONObject(PyzeMetrics.getPyzeAppInstanceId(PyzeManager.getContext())));
            newEvent.put("ldt",  PyzeMetrics.getJSONObject(PyzeMetrics.getLocalDeviceTime()));
        } catch (JSONException jsonException) {
            // A failure is only printed. The event is still saved, possibly lacking some reserved
            // fields.
            jsonException.printStackTrace();
        }

        // Same save call and arguments as in postCustomEventWithAttributes. The flow is not
        // touched here: every helper calls saveEventFlow itself right after this returns, passing
        // the constant it put under "~e". A throw from save therefore also skips the flow entry.
        PyzePost.save(PyzeManager.getContext(),
                "e", newEvent, null, false);
    }

    /**
     * maintains a chain of all the eventflows for the user.
     */
    private static void saveEventFlow(String eventName) {
        // Without a context nothing is read or written. The event has already been handed to
        // PyzePost.save by then, so it is saved but leaves no entry in the flow.
        if (PyzeManager.getContext() != null) {
            // A missing preference reads as "", and the branch below then starts a new chain
            // instead of appending to one.
            String prevEvent = PyzeManager.getPyzePreferences(PyzeManager.getContext()).getString("eventflow", "");
            //new one
            String flow = "$$" + eventName + "~~" + "0";
            //create flow.
            if (!TextUtils.isEmpty(prevEvent)) {
                // Each entry is "$$" + name + "~~0", appended at the end. A stored "$$A~~0"
                // followed by event B gives "$$A~~0$$B~~0". The separators are not escaped, so a
                // name containing "$$" or "~~" is stored as is. The chain only grows in this
                // class, and commit() writes it synchronously on the calling thread.
                flow = prevEvent + flow;
            }
            //save flow.
            PyzeManager.getPyzePreferences(PyzeManager.getContext()).edit().putString("eventflow", flow).commit();
        }
    }

    /**
     * used to help post when a client make explicit metrics activation calls.
     */
    public static class PyzeExplicitActivation {

        /**
         * Every nested helper follows this shape. It builds a map with the event name under "~e"
         * plus fixed fields, lets saveKeyValue build and save the event, then appends the same
         * name to the flow. The helpers bypass postCustomEventWithAttributes, so neither the
         * 100-entry cap nor the empty-name check applies to them.
         */
        public static void post(HashMap<Object, Object> attributes) {
            // Keys in this map must stay strongly reachable elsewhere until saveKeyValue has read
            // them. The string literals used as keys by every helper are interned constants, so
            // their entries remain.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // The name is a fixed constant. A caller attribute named "~e" can still replace it in
            // the saved event, but not in the flow, which always receives EVENT_NAME.
            defaultAttributes.put("~e", EVENT_NAME);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME);
        }

        /**
         * Same event as post(HashMap) with no caller attributes. The saved event carries only the
         * name and the reserved fields.
         */
        public static void post() {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME);
            PyzeEvents.saveKeyValue(defaultAttributes, null);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME);
        }

        /**
         * Unlike the other helper names, this one starts with "~". The stored name in both the
         * event and the flow is this exact string, prefix included.
         */
        private static final String EVENT_NAME = "~a:Activation";
    }

    /**
     * Use to help post events about the process of paying for things.
     */
    public static class PyzeCommercePayment {
        /**
         * The payment helpers carry no fixed fields beyond the name. Everything else comes from
         * the caller's map, which may be null.
         */
        public static void postPaymentStarted(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_PAYMENT_STARTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_PAYMENT_STARTED);
        }

        /**
         * The public method name is spelled as it stands, and callers compile against that
         * spelling.
         */
        public static void postPaymentCompleteed(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_PAYMENT_COMPLETED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_PAYMENT_COMPLETED);
        }

        public static void postPaymentAbandoned(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_PAYMENT_ABANDONED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_PAYMENT_ABANDONED);
        }

        public static void postPaymentFailed(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_PAYMENT_FAILED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_PAYMENT_FAILED);
        }

        /**
         * These strings are what gets stored in both the event and the flow. Changing one means
         * old and new records of the same step carry different names.
         */
        private static final String EVENT_NAME_PAYMENT_STARTED = "PaymentStarted";
        private static final String EVENT_NAME_PAYMENT_COMPLETED = "PaymentCompleted";
        private static final String EVENT_NAME_PAYMENT_ABANDONED = "PaymentAbandoned";
        private static final String EVENT_NAME_PAYMENT_FAILED = "PaymentFailed";
    }

    /**
     * Same shape as PyzeCommercePayment: one event name per stage, no fixed fields, caller
     * attributes passed through saveKeyValue.
     */
    public static class PyzeCommerceBilling {
        public static void postBillingStarted(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_BILLING_STARTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_BILLING_STARTED);
        }

        public static void postBillingCompleted(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_BILLING_COMPLETED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_BILLING_COMPLETED);
        }

        public static void postBillingAbandoned(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_BILLING_ABANDONED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_BILLING_ABANDONED);
        }

        public static void postBillingFailed(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_BILLING_FAILED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_BILLING_FAILED);
        }

        /**
         * Each stage has its own name, so a started/completed pair is matched only by whatever the
         * caller puts in the attributes.
         */
        private static final String EVENT_NAME_BILLING_STARTED = "BillingStarted";
        private static final String EVENT_NAME_BILLING_COMPLETED = "BillingCompleted";
        private static final String EVENT_NAME_BILLING_ABANDONED = "BillingAbandoned";
        private static final String EVENT_NAME_BILLING_FAILED = "BillingFailed";
    }

    /**
     * use to help post events around the process of shipping.
     */
    public static class PyzeCommerceShipping {
        /**
         * Shipping stages carry only the name. Any shipment identifier must come in the caller's
         * map.
         */
        public static void postShippingStarted(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SHIPPING_STARTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SHIPPING_STARTED);
        }

        public static void postShippingCompleted(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SHIPPING_COMPLETED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SHIPPING_COMPLETED);
        }

        public static void postShippingAbandoned(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SHIPPING_ABANDONED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SHIPPING_ABANDONED);
        }

        public static void postShippingFailed(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SHIPPING_FAILED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SHIPPING_FAILED);
        }

        /**
         * Stored verbatim as the event name and as the flow entry.
         */
        private static final String EVENT_NAME_SHIPPING_STARTED = "ShippingStarted";
        private static final String EVENT_NAME_SHIPPING_COMPLETED = "ShippingCompleted";
        private static final String EVENT_NAME_SHIPPING_ABANDONED = "ShippingAbandoned";
        private static final String EVENT_NAME_SHIPPING_FAILED = "ShippingFailed";
    }

    /**
     * Use to help post events about the class commerce -> checkout events
     */
    public static class PyzeCommerceCheckout {
        /**
         * Checkout stages carry only the name. As with the other commerce stages, nothing links a
         * started event to its completed event except the caller's attributes.
         */
        public static void postCheckoutStarted(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CHECKOUT_STARTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CHECKOUT_STARTED);
        }

        public static void postCheckoutCompleted(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CHECKOUT_COMPLETED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CHECKOUT_COMPLETED);
        }

        public static void postCheckoutAbandoned(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CHECKOUT_ABANDONED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CHECKOUT_ABANDONED);
        }

        public static void postCheckoutFailed(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CHECKOUT_FAILED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CHECKOUT_FAILED);
        }

        /**
         * Stored verbatim as the event name and as the flow entry.
         */
        private static final String EVENT_NAME_CHECKOUT_STARTED = "CheckoutStarted";
        private static final String EVENT_NAME_CHECKOUT_COMPLETED = "CheckoutCompleted";
        private static final String EVENT_NAME_CHECKOUT_ABANDONED = "CheckoutAbandoned";
        private static final String EVENT_NAME_CHECKOUT_FAILED = "CheckoutFailed";
    }

    /**
     * Use to help post events about items in commerce.
     */
    public static class PyzeCommerceItem {

        /**
         * The item helpers without extra parameters carry only the name. Item details must come in
         * the caller's map.
         */
        public static void postViewedItem(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_ITEM_VIEW);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_ITEM_VIEW);
        }

        public static void postScannedItem(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_ITEM_SCANNED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_ITEM_SCANNED);
        }

        public static void postViewedReviews(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_ITEM_VIEWED_REVIEWS);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_ITEM_VIEWED_REVIEWS);
        }

        public static void postViewedDetails(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_ITEM_VIEWED_DETAILS);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_ITEM_VIEWED_DETAILS);
        }

        public static void postViewedPrice(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_ITEM_VIEWED_PRICE);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_ITEM_VIEWED_PRICE);
        }

        /**
         * Shares the same no-field shape as the other item helpers.
         */
        public static void postItemShareItem(HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_ITEM_SHARE);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_ITEM_SHARE);
        }

        /**
         * rating and itemSKU pass through as strings unchanged, and nothing here checks that
         * rating lies on a five-point scale. A null rating or itemSKU throws NullPointerException
         * in saveKeyValue, and nothing is saved.
         */
        public static void postItemRateOn5Scale(String itemSKU, String rating,
                                                 HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_ITEM_RATE);
            defaultAttributes.put("rating", rating);
            defaultAttributes.put("itemSKU", itemSKU);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_ITEM_RATE);
        }

        /**
         * Stored verbatim as event names. The rate helper is the only item helper that adds fixed
         * fields.
         */
        private static final String EVENT_NAME_ITEM_VIEW = "ItemView";
        private static final String EVENT_NAME_ITEM_SCANNED = "ItemScanned";
        private static final String EVENT_NAME_ITEM_VIEWED_REVIEWS = "ItemViewedReviews";
        private static final String EVENT_NAME_ITEM_VIEWED_DETAILS = "ItemViewedDetails";
        private static final String EVENT_NAME_ITEM_VIEWED_PRICE = "ItemViewedPrice";
        private static final String EVENT_NAME_ITEM_SHARE = "ItemShare";
        private static final String EVENT_NAME_ITEM_RATE= "ItemRate";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE CART EVENTS INTO A USEFUL PACKAGE.
     * EXAMPLE USAGE:
     * PyzeCommerceCart.postView(cartId, attributes);
     * PyzeCommerceCart.post ...
     */
    public static class PyzeCommerceCart {

        /**
         * The cart helpers all put cartId, itemCategory and itemID as fixed fields. A null for any
         * of them throws NullPointerException in saveKeyValue before the event is saved.
         */
        public static void postAddItem(String cartId, String itemCategory, String itemID,
                                        HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_ADDED_ITEM);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_ADDED_ITEM);
        }

        /**
         * The deal id is stored under "uniqueDealId". PyzeCommerceDiscovery.postBrowsedDeals uses
         * "uniqueDealID", and JSON keys are case-sensitive, so the two values land in different
         * fields.
         */
        public static void postAddItemFromDeals(String cartId, String itemCategory, String itemID,
                                                 String uniqueDealID, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_ADD_ITEM_FROM_DEALS);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            defaultAttributes.put("uniqueDealId", uniqueDealID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_ADD_ITEM_FROM_DEALS);
        }

        /**
         * The wish list id is stored under "uniqueWishListId", the same key PyzeCommerceWishList
         * uses.
         */
        public static void postAddItemFromWishList(String cartId, String itemCategory, String itemID,
                                                    String uniqueWishListID, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_ADD_ITEM_FROM_WISH_LIST);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            defaultAttributes.put("uniqueWishListId", uniqueWishListID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_ADD_ITEM_FROM_WISH_LIST);
        }

        /**
         * The curated list id is stored under "uniqueCuratedListID", the same spelling as in
         * PyzeCommerceCuratedList.
         */
        public static void postAddItemFromCuratedList(String cartId, String itemCategory, String itemID,
                                                       String uniqueCuratedListID, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_ADD_ITEM_FROM_CURATED_LIST);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            defaultAttributes.put("uniqueCuratedListID", uniqueCuratedListID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_ADD_ITEM_FROM_CURATED_LIST);
        }

        /**
         * The recommendation id is stored under "uniqueRecommendationID", the same key
         * PyzeCommerceDiscovery.postBrowsedRecommendations uses.
         */
        public static void postAddItemFromRecommendations(String cartId, String itemCategory, String itemID,
                                                           String uniqueRecommendationId, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_ADD_ITEM_FROM_Recommendations);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            defaultAttributes.put("uniqueRecommendationID", uniqueRecommendationId);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_ADD_ITEM_FROM_Recommendations);
        }

        /**
         * The order id goes under "previousOrderId". PyzeCommerceDiscovery.postBrowsedPrevOrders
         * stores a range under different keys instead.
         */
        public static void postAddItemFromPreviousOrders(String cartId, String itemCategory, String itemID,
                                                          String previousOrderId, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_ADD_ITEM_FROM_Prev_Orders);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            defaultAttributes.put("previousOrderId", previousOrderId);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_ADD_ITEM_FROM_Prev_Orders);
        }

        /**
         * The search text is stored verbatim as a string value. JSONObject escapes quotes and
         * control characters when it serializes.
         */
        public static void postAddItemFromSearchResults(String cartId, String itemCategory, String itemID,
                                                         String searchString, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_ADD_ITEM_FROM_Search_Results);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            defaultAttributes.put("searchString", searchString);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_ADD_ITEM_FROM_Search_Results);
        }

        /**
         * The event name stored is the shorter constant "CartAddItemFromSubs", not the method
         * name.
         */
        public static void postAddItemFromSubcriptionList(String cartId, String itemCategory, String itemID,
                                                           String uniqueSubscriptionId, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_ADD_ITEM_FROM_Subscriptions);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            defaultAttributes.put("uniqueSubscriptionId", uniqueSubscriptionId);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_ADD_ITEM_FROM_Subscriptions);
        }

        /**
         * Removal carries the same three fixed fields as the add helpers, so add and remove events
         * for one item share cartId and itemID values.
         */
        public static void postRemoveItemFromCart(String cartId, String itemCategory, String itemID,
                                                   HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_REMOVE_ITEM_FROM_CART);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_REMOVE_ITEM_FROM_CART);
        }

        /**
         * Only cartId is fixed here, and a null cartId throws NullPointerException in
         * saveKeyValue.
         */
        public static void postView(String cartId, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_VIEW);
            defaultAttributes.put("cartId", cartId);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_VIEW);
        }

        /**
         * sharedWith and itemID are free-form strings passed through unchanged.
         */
        public static void postShare(String cartId, String sharedWith, String itemID,
                                      HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CART_SHARE);
            defaultAttributes.put("cartId", cartId);
            defaultAttributes.put("sharedWith", sharedWith);
            defaultAttributes.put("itemID", itemID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CART_SHARE);
        }

        /**
         * Stored verbatim as event names and flow entries. Several are shorter than their method
         * names.
         */
        private static final String EVENT_NAME_CART_ADDED_ITEM = "CartAddedItem";
        private static final String EVENT_NAME_CART_ADD_ITEM_FROM_DEALS = "CartAddItemFromDeals";
        private static final String EVENT_NAME_CART_ADD_ITEM_FROM_WISH_LIST = "CartAddItemFromWishList";
        private static final String EVENT_NAME_CART_ADD_ITEM_FROM_CURATED_LIST = "CartAddItemFromCuratedList";
        private static final String EVENT_NAME_CART_ADD_ITEM_FROM_Recommendations = "CartAddItemFromRecommendations";
        private static final String EVENT_NAME_CART_ADD_ITEM_FROM_Prev_Orders = "CartAddItemFromPrevOrders";
        private static final String EVENT_NAME_CART_ADD_ITEM_FROM_Search_Results = "CartAddItemFromSearchResults";
        private static final String EVENT_NAME_CART_ADD_ITEM_FROM_Subscriptions = "CartAddItemFromSubs";
        private static final String EVENT_NAME_CART_REMOVE_ITEM_FROM_CART = "CartRemoveItem";
        private static final String EVENT_NAME_CART_VIEW = "CartView";
        private static final String EVENT_NAME_CART_SHARE = "CartShare";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE BEACON EVENTS INTO A USEFUL PACKAGE.
     * EXAMPLE USAGE:
     * PyzeCommerceBeacon.postEnteredRegion(iBeaconUUID, iBeaconMajor, iBeaconMinor, uniqueRegionIdentifier, attributes);
     * PyzeCommerceBeacon.post ...
     */

    public static class PyzeCommerceBeacon {
        /**
         * The beacon values arrive as strings and are stored as given. Nothing here parses the
         * UUID or range-checks major and minor. A null for any of the four fields throws
         * NullPointerException in saveKeyValue.
         */
        public static void postEnteredRegion(String iBeaconUUID, String iBeaconMajor, String iBeaconMinor,
                                              String uniqueRegionIdentifier, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_BEACON_ENTERED_REGION);
            defaultAttributes.put("iBeaconUUID", iBeaconUUID);
            defaultAttributes.put("iBeaconMajor", iBeaconMajor);
            defaultAttributes.put("iBeaconMinor", iBeaconMinor);
            defaultAttributes.put("uniqueRegionIdentifier", uniqueRegionIdentifier);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_BEACON_ENTERED_REGION);
        }

        /**
         * Uses the same four keys as entering a region, so entry and exit events for one region
         * can be paired on them.
         */
        public static void postExitedRegion(String iBeaconUUID, String iBeaconMajor, String iBeaconMinor,
                                             String uniqueRegionIdentifier, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_BEACON_EXITED_REGION);
            defaultAttributes.put("iBeaconUUID", iBeaconUUID);
            defaultAttributes.put("iBeaconMajor", iBeaconMajor);
            defaultAttributes.put("iBeaconMinor", iBeaconMinor);
            defaultAttributes.put("uniqueRegionIdentifier", uniqueRegionIdentifier);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_BEACON_EXITED_REGION);
        }

        /**
         * Adds "proximity" and "actionId" to the four region fields. All six must be non-null.
         */
        public static void postTransactedInRegion(String iBeaconUUID, String iBeaconMajor, String iBeaconMinor,
                                                   String uniqueRegionIdentifier, String proximity,
                                                   String actionID, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_BEACON_TRANSACTED_REGION);
            defaultAttributes.put("iBeaconUUID", iBeaconUUID);
            defaultAttributes.put("iBeaconMajor", iBeaconMajor);
            defaultAttributes.put("iBeaconMinor", iBeaconMinor);
            defaultAttributes.put("uniqueRegionIdentifier", uniqueRegionIdentifier);
            defaultAttributes.put("proximity", proximity);
            defaultAttributes.put("actionId", actionID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_BEACON_TRANSACTED_REGION);
        }

        //event names
        private static final String EVENT_NAME_BEACON_ENTERED_REGION = "BeaconEnteredRegion";
        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_BEACON_EXITED_REGION = "BeaconExitedRegion";
        private static final String EVENT_NAME_BEACON_TRANSACTED_REGION = "BeaconTransactedRegion";

    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE WISH LIST EVENTS INTO A USEFUL PACKAGE.
     * EXAMPLE USAGE:
     * PyzeCommerceWishList.postCreated(uniqueWishListId, wishListType, attributes);
     * PyzeCommerceWishList.post...
     */
    public static class PyzeCommerceWishList {
        /**
         * Both arguments must be non-null, since saveKeyValue calls toString on each default
         * value.
         */
        public static void postCreated(String uniqueWishListID, String wishListType, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_WISH_LIST_CREATED);
            defaultAttributes.put("uniqueWishListId", uniqueWishListID);
            defaultAttributes.put("wishListtype", wishListType);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_WISH_LIST_CREATED);
        }

        /**
         * Only the list id is fixed. It goes under "uniqueWishListId", as in the other wish list
         * helpers and in the cart.
         */
        public static void postBrowsed(String uniqueWishListID, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_WISH_LIST_BROWSED);
            defaultAttributes.put("uniqueWishListId", uniqueWishListID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_WISH_LIST_BROWSED);
        }

        /**
         * itemSKU is stored under "itemID", the same key the cart helpers use for their item id.
         */
        public static void postAddedItem(String uniqueWishListID, String itemCategory, String itemSKU, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_WISH_LIST_ADDED_ITEM);
            defaultAttributes.put("uniqueWishListId", uniqueWishListID);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemSKU);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_WISH_LIST_ADDED_ITEM);
        }

        /**
         * Same keys as postAddedItem, so add and remove events for one item can be paired.
         */
        public static void postRemovedItem(String uniqueWishListID, String itemCategory, String itemSKU, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_WISH_LIST_REMOVED_ITEM);
            defaultAttributes.put("uniqueWishListId", uniqueWishListID);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemSKU);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_WISH_LIST_REMOVED_ITEM);
        }

        public static void postShared(String uniqueWishListID, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_WISH_LIST_SHARED);
            defaultAttributes.put("uniqueWishListId", uniqueWishListID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_WISH_LIST_SHARED);
        }

        //event names
        private static final String EVENT_NAME_WISH_LIST_CREATED = "WishListCreated";
        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_WISH_LIST_BROWSED = "WishListBrowsed";
        private static final String EVENT_NAME_WISH_LIST_ADDED_ITEM = "WishListAddedItem";
        private static final String EVENT_NAME_WISH_LIST_REMOVED_ITEM = "WishListRemovedItem";
        private static final String EVENT_NAME_WISH_LIST_SHARED = "WishListShared";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE CURATED LIST EVENTS INTO A USEFUL PACKAGE.
     * EXAMPLE USAGE:
     * PyzeCommerceCuratedList.postCreated(uniqueCuratedListId, curatedListtype, attributes);
     * PyzeCommerceCuratedList.post ...
     */
    public static class PyzeCommerceCuratedList {
        /**
         * The list id goes under "uniqueCuratedListID", the same spelling the cart uses in
         * postAddItemFromCuratedList.
         */
        public static void postCreated(String uniqueCuratedListID, String curatedListType,
                                        HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CURATED_LIST_CREATED);
            defaultAttributes.put("uniqueCuratedListID", uniqueCuratedListID);
            defaultAttributes.put("curatedListType", curatedListType);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CURATED_LIST_CREATED);
        }

        /**
         * Identified by "curatedList" and "curatedListCreator" rather than by the unique id used
         * in postCreated.
         */
        public static void postBrowsed(String curatedList, String curatedListCreator, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CURATED_LIST_BROWSED);
            defaultAttributes.put("curatedList", curatedList);
            defaultAttributes.put("curatedListCreator", curatedListCreator);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CURATED_LIST_BROWSED);
        }

        /**
         * itemCategory and itemID must be non-null. They use the same keys as the cart helpers.
         */
        public static void postAddedItem(String uniqueCuratedListID, String itemCategory, String itemID,
                                          HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CURATED_LIST_ADDED_ITEM);
            defaultAttributes.put("uniqueCuratedListID", uniqueCuratedListID);
            defaultAttributes.put("itemCategory", itemCategory);
            defaultAttributes.put("itemID", itemID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CURATED_LIST_ADDED_ITEM);
        }

        /**
         * Stores curatedListType rather than an item category next to the item id.
         */
        public static void postRemovedItem(String uniqueCuratedListID, String curatedListType, String itemID,
                                            HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CURATED_LIST_REMOVED_ITEM);
            defaultAttributes.put("uniqueCuratedListID", uniqueCuratedListID);
            defaultAttributes.put("curatedListType", curatedListType);
            defaultAttributes.put("itemID", itemID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CURATED_LIST_REMOVED_ITEM);
        }

        /**
         * Uses the same two keys as postBrowsed. A null creator throws NullPointerException in
         * saveKeyValue.
         */
        public static void postShared(String curatedList, String curatedListCreator,
                                       HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CURATED_LIST_SHARED);
            defaultAttributes.put("curatedList", curatedList);
            defaultAttributes.put("curatedListCreator", curatedListCreator);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CURATED_LIST_SHARED);
        }

        public static void postPublished(String curatedList, String curatedListCreator,
                                          HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CURATED_LIST_PUBLISHED);
            defaultAttributes.put("curatedList", curatedList);
            defaultAttributes.put("curatedListCreator", curatedListCreator);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CURATED_LIST_PUBLISHED);
        }

        //event names
        private static final String EVENT_NAME_CURATED_LIST_CREATED = "CuratedListCreated";
        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_CURATED_LIST_BROWSED = "CuratedListBrowsed";
        private static final String EVENT_NAME_CURATED_LIST_ADDED_ITEM = "CuratedListAddedItem";
        private static final String EVENT_NAME_CURATED_LIST_REMOVED_ITEM = "CuratedListRemovedItem";
        private static final String EVENT_NAME_CURATED_LIST_SHARED = "CuratedListShared";
        private static final String EVENT_NAME_CURATED_LIST_PUBLISHED = "CuratedListPublished";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE DISCOVERY EVENTS INTO A USEFUL PACKAGE.
     * EXAMPLE USAGE:
     * PyzeCommerceDiscovery.postSearched(search, resultsCount, attributes);
     * PyzeCommerceDiscovery.post ...
     */
    public static class PyzeCommerceDiscovery {

        public static void postSearched(String searchString, int resultsCount,
                                         HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // The search string is stored under "searchString", the same key used by PyzeContent
            // and PyzeMedia. A null search string throws NullPointerException in saveKeyValue.
            defaultAttributes.put("~e", EVENT_NAME_DISCOVERY_SEARCH);
            defaultAttributes.put("searchString", searchString);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_DISCOVERY_SEARCH);
        }

        /**
         * The category text is stored as given under "category", the same key the social helpers
         * use.
         */
        public static void postBrowsedCategory(String category, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_DISCOVERY_BROWSED_CATEGORY);
            defaultAttributes.put("category", category);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_DISCOVERY_BROWSED_CATEGORY);
        }

        /**
         * Stored under "uniqueDealID", with a capital D at the end. The cart helpers store deal
         * ids under "uniqueDealId", a separate JSON key.
         */
        public static void postBrowsedDeals(String uniqueDealID, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_DISCOVERY_BROWSED_DEALS);
            defaultAttributes.put("uniqueDealID", uniqueDealID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_DISCOVERY_BROWSED_DEALS);
        }

        /**
         * Same key as the cart's postAddItemFromRecommendations, so a browsed recommendation and
         * an item added from it share the field name.
         */
        public static void postBrowsedRecommendations(String uniqueRecommendationID, HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_DISCOVERY_BROWSED_RECOMMENDATIONS);
            defaultAttributes.put("uniqueRecommendationID", uniqueRecommendationID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_DISCOVERY_BROWSED_RECOMMENDATIONS);
        }

        /**
         * Range bounds are stored under "rangeStart" and "rangeEnd" in whatever text format the
         * caller uses. Nothing here checks that start precedes end.
         */
        public static void postBrowsedPrevOrders(String previousOrdersRangeStart, String previousOrdersRangeEnd,
                                           HashMap<Object, Object> attributes) {
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_DISCOVERY_BROWSED_PREV_ORDERS);
            defaultAttributes.put("rangeStart", previousOrdersRangeStart);
            defaultAttributes.put("rangeEnd", previousOrdersRangeEnd);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_DISCOVERY_BROWSED_PREV_ORDERS);
        }

        //event names
        private static final String EVENT_NAME_DISCOVERY_SEARCH = "DiscoverySearch";
        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_DISCOVERY_BROWSED_CATEGORY = "DiscoveryBrowsedCategory";
        private static final String EVENT_NAME_DISCOVERY_BROWSED_DEALS = "DiscoveryBrowsedDeals";
        private static final String EVENT_NAME_DISCOVERY_BROWSED_RECOMMENDATIONS = "DiscoveryBrowsedRecommendations";
        private static final String EVENT_NAME_DISCOVERY_BROWSED_PREV_ORDERS = "DiscoveryBrowsedPrevOrders";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE SOCIAL EVENTS INTO A USEFUL PACKAGE.
     */
    public static class PyzeSocial {

        /**
         * All four social helpers put the same three keys: network name, content reference and
         * category. Each must be non-null.
         */
        public static void postSocialContentShareForNetworkName(String socialNetworkName,
                                                                 String contentReference,
                                                                 String category,
                                                                 HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SOCIAL_CONTENT_SHARE);
            defaultAttributes.put("socialNetworkName", socialNetworkName);
            defaultAttributes.put("contentReference", contentReference);
            defaultAttributes.put("category", category);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SOCIAL_CONTENT_SHARE);
        }

        /**
         * Same fields as a share, under a different event name.
         */
        public static void postLiked(String socialNetworkName, String contentReference,
                                      String category,
                                      HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SOCIAL_CONTENT_LIKE);
            defaultAttributes.put("socialNetworkName", socialNetworkName);
            defaultAttributes.put("contentReference", contentReference);
            defaultAttributes.put("category", category);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SOCIAL_CONTENT_LIKE);
        }

        /**
         * Same fields as a share, under a different event name.
         */
        public static void postFollowed(String socialNetworkName, String contentReference,
                                      String category,
                                      HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SOCIAL_CONTENT_FOLLOW);
            defaultAttributes.put("socialNetworkName", socialNetworkName);
            defaultAttributes.put("contentReference", contentReference);
            defaultAttributes.put("category", category);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SOCIAL_CONTENT_FOLLOW);
        }

        /**
         * Same fields as a share, under a different event name.
         */
        public static void postSubscribed(String socialNetworkName, String contentReference,
                                        String category,
                                        HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SOCIAL_CONTENT_SUBSCRIBE);
            defaultAttributes.put("socialNetworkName", socialNetworkName);
            defaultAttributes.put("contentReference", contentReference);
            defaultAttributes.put("category", category);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SOCIAL_CONTENT_SUBSCRIBE);
        }

        /**
         * Only the network name is fixed. Who was invited must come in the caller's map.
         */
        public static void postInvitedFriend(String socialNetworkName, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SOCIAL_INVITE_FRIEND);
            defaultAttributes.put("socialNetworkName", socialNetworkName);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SOCIAL_INVITE_FRIEND);
        }

        /**
         * The source text is stored under "source" as given.
         */
        public static void postFoundFriends(String source, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_SOCIAL_FRIENDS_FOUND);
            defaultAttributes.put("source", source);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_SOCIAL_FRIENDS_FOUND);
        }

        //event names
        private static final String EVENT_NAME_SOCIAL_CONTENT_SHARE = "SocialContentShare";
        /**
         * Stored verbatim as event names and flow entries. Several are shorter than their constant
         * names.
         */
        private static final String EVENT_NAME_SOCIAL_CONTENT_LIKE = "SocialLike";
        private static final String EVENT_NAME_SOCIAL_CONTENT_FOLLOW = "SocialFollow";
        private static final String EVENT_NAME_SOCIAL_CONTENT_SUBSCRIBE = "SocialSubscribe";
        private static final String EVENT_NAME_SOCIAL_INVITE_FRIEND = "SocialInviteFriend";
        private static final String EVENT_NAME_SOCIAL_FRIENDS_FOUND = "SocialFoundFriends";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE MESSAGING EVENTS INTO A USEFUL PACKAGE.
     * EXAMPLE USAGE:
     * PyzeMessaging.postMessageSentOfType(type, uniqueId, attributes);
     * PyzeMessaging.post ....
     */
    public static class PyzeMessaging {

        /**
         * Every messaging helper puts the caller's id under "uniqueId". A null id throws
         * NullPointerException in saveKeyValue.
         */
        public static void postMessageSent(String uniqueId, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_MESSAGE_SENT);
            defaultAttributes.put("uniqueId", uniqueId);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_MESSAGE_SENT);
        }

        /**
         * Uses the same event name as postMessageSent and adds only "type". String.valueOf stores
         * the type's toString, and a null type becomes the text "null" instead of throwing.
         */
        public static void postMessageSentOfType(Constants.PyzeMessageType type, String uniqueId, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_MESSAGE_SENT);
            defaultAttributes.put("uniqueId", uniqueId);
            defaultAttributes.put("type", String.valueOf(type));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_MESSAGE_SENT);
        }

        /**
         * Same single field as a sent message, under its own event name.
         */
        public static void postMessageReceived(String uniqueId, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_MESSAGE_RECEIVED);
            defaultAttributes.put("uniqueId", uniqueId);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_MESSAGE_RECEIVED);
        }

        /**
         * Same single field as a sent message, under its own event name.
         */
        public static void postMessageNewConversation(String uniqueId, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_MESSAGE_NEW_CONVERSATION);
            defaultAttributes.put("uniqueId", uniqueId);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_MESSAGE_NEW_CONVERSATION);
        }

        /**
         * Same single field as a sent message, under its own event name.
         */
        public static void postMessageVoiceCall(String uniqueId, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_MESSAGE_VOICE_CALL);
            defaultAttributes.put("uniqueId", uniqueId);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_MESSAGE_VOICE_CALL);
        }

        //event names
        private static final String EVENT_NAME_MESSAGE_SENT = "MessageSent";
        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_MESSAGE_RECEIVED = "MessageReceived";
        private static final String EVENT_NAME_MESSAGE_NEW_CONVERSATION = "MessageNewConversation";
        private static final String EVENT_NAME_MESSAGE_VOICE_CALL = "MessageVoiceCall";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE CONTENT VIEWING EVENTS INTO A USEFUL PACKAGE.
     */
    public static class PyzeContent {

        /**
         * Name, category and id go under "contentName", "contentCategory" and "contentId", the
         * same keys PyzeMedia uses. Each must be non-null.
         */
        public static void postViewed(String contentName,
                                       String contentCategory,
                                       String contentID,
                                       HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CONTENT_VIEW);
            defaultAttributes.put("contentCategory", contentCategory);
            defaultAttributes.put("contentId", contentID);
            defaultAttributes.put("contentName", contentName);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CONTENT_VIEW);
        }

        /**
         * The search string goes under "searchString", as in discovery and media search.
         */
        public static void postSearched(String searchString, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CONTENT_SEARCH);
            defaultAttributes.put("searchString", searchString);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CONTENT_SEARCH);
        }

        /**
         * rating is an int, stored as decimal text: 4 becomes "4". Nothing here checks the 1 to 5
         * range, so 0 or 12 are stored as given.
         */
        public static void postRatedOn5PointScale(String contentName,
                                                   String contentCategory,
                                                   String contentID,
                                                   int rating, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CONTENT_RATED);
            defaultAttributes.put("contentCategory", contentCategory);
            defaultAttributes.put("contentId", contentID);
            defaultAttributes.put("contentName", contentName);
            defaultAttributes.put("rating", String.valueOf(rating));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CONTENT_RATED);
        }

        /**
         * Thumbs up and thumbs down carry the same three content fields and differ only by event
         * name.
         */
        public static void postRatedThumbsUp(String contentName,
                                              String contentCategory,
                                              String contentID, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CONTENT_THUMBS_UP);
            defaultAttributes.put("contentCategory", contentCategory);
            defaultAttributes.put("contentId", contentID);
            defaultAttributes.put("contentName", contentName);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CONTENT_THUMBS_UP);
        }

        /**
         * Same fields as postRatedThumbsUp, under its own event name.
         */
        public static void postRatedThumbsDown(String contentName,
                                                String contentCategory,
                                                String contentID, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and attributes
            // go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_CONTENT_THUMBS_DOWN);
            defaultAttributes.put("contentCategory", contentCategory);
            defaultAttributes.put("contentId", contentID);
            defaultAttributes.put("contentName", contentName);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_CONTENT_THUMBS_DOWN);
        }

        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_CONTENT_VIEW = "ContentView";
        private static final String EVENT_NAME_CONTENT_SEARCH = "ContentSearch";
        private static final String EVENT_NAME_CONTENT_RATED = "ContentRated";
        private static final String EVENT_NAME_CONTENT_THUMBS_UP = "ContentThumbsUp";
        private static final String EVENT_NAME_CONTENT_THUMBS_DOWN = "ContentThumbsDown";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE EVENTS RELATING TO YOUR PRODUCT (OR COMPANY) AND ACCOUNT
     * STANDARDIZED INTO A USEFUL PACKAGE.  EXAMPLE USAGE:
     * PyzeAccount.postRegistrationOffered(attributes);
     * PyzeAccount.post ....
     */
    public static class PyzeAccount {

        /**
         * These constants are compile-time strings, so declaring them before the methods changes
         * nothing at run time.
         */
        private static final String EVENT_NAME_REGISTRATION_OFFERED = "AccountRegistrationOffered";
        private static final String EVENT_NAME_REGISTRATION_STARTED = "AccountRegistrationStarted";
        private static final String EVENT_NAME_REGISTRATION_COMPLETED = "AccountRegistrationCompleted";
        private static final String EVENT_NAME_LOGIN_COMPLETED = "AccountLoginCompleted";
        private static final String EVENT_NAME_LOGOUT_COMPLETED = "AccountLogoutCompleted";
        private static final String EVENT_NAME_PASSWORD_RESET_REQUEST = "AccountPasswordResetCompleted";

        /**
         * Account helpers carry only the event name. User details must come in the caller's map.
         */
        public static void postRegistrationOffered(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAccount.EVENT_NAME_REGISTRATION_OFFERED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAccount.EVENT_NAME_REGISTRATION_OFFERED);
        }

        /**
         * Same no-field shape as the other account helpers.
         */
        public static void postRegistrationStarted(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAccount.EVENT_NAME_REGISTRATION_STARTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAccount.EVENT_NAME_REGISTRATION_STARTED);
        }

        public static void postRegistrationCompleted(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAccount.EVENT_NAME_REGISTRATION_COMPLETED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAccount.EVENT_NAME_REGISTRATION_COMPLETED);
        }

        /**
         * Same no-field shape as the other account helpers.
         */
        public static void postLoginCompleted(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAccount.EVENT_NAME_LOGIN_COMPLETED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAccount.EVENT_NAME_LOGIN_COMPLETED);
        }

        public static void postLogoutCompleted(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAccount.EVENT_NAME_LOGOUT_COMPLETED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAccount.EVENT_NAME_LOGOUT_COMPLETED);
        }

        /**
         * Same no-field shape as the other account helpers. The stored name is the constant's text
         * exactly.
         */
        public static void postPasswordResetRequest(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAccount.EVENT_NAME_PASSWORD_RESET_REQUEST);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAccount.EVENT_NAME_PASSWORD_RESET_REQUEST);
        }
    }

    /**
     * SUBCLASS TO POST ADVOCACY EVENTS.
     */
    public static class PyzeAdvocacy {

        /**
         * Advocacy helpers carry only the event name.
         */
        public static void postRequestForFeedback(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAdvocacy.EVENT_NAME_REQUEST_FOR_FEEDBACK);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAdvocacy.EVENT_NAME_REQUEST_FOR_FEEDBACK);
        }

        public static void postFeedbackProvided(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAdvocacy.EVENT_NAME_FEEDBACK_PROVIDED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAdvocacy.EVENT_NAME_FEEDBACK_PROVIDED);
        }

        public static void postRequestRating(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAdvocacy.EVENT_NAME_REQUEST_RATING);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAdvocacy.EVENT_NAME_REQUEST_RATING);
        }

        //event names
        private static final String EVENT_NAME_REQUEST_FOR_FEEDBACK = "AdvocacyRequestForFeedback";
        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_FEEDBACK_PROVIDED = "AdvocacyFeedbackProvided";
        private static final String EVENT_NAME_REQUEST_RATING = "AdvocacyRequestRating";
    }

    /**
     * SUBCLASS TO POST AD EVENTS.
     */
    public static class PyzeAd {

        /**
         * All four ad fields are strings stored as given. A null for any of them throws
         * NullPointerException in saveKeyValue.
         */
        public static void postAdRequested(String ename, String reqId, String adSize, String adtype,
                                            HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            // attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAd.EVENT_NAME_AD_REQUESTED);
            defaultAttributes.put("ename", ename);
            defaultAttributes.put("reqId", reqId);
            defaultAttributes.put("adSize", adSize);
            defaultAttributes.put("adtype", adtype);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAd.EVENT_NAME_AD_REQUESTED);
        }

        /**
         * result must be non-null. success cannot be null here.
         */
        public static void postAdReceived(String ename, String reqId, String result,
                                           boolean success, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            // attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAd.EVENT_NAME_AD_RECEIVED);
            defaultAttributes.put("ename", ename);
            defaultAttributes.put("reqId", reqId);
            defaultAttributes.put("result", result);
            // Boolean.toString stores "true" or "false" as text, not as a JSON boolean.
            defaultAttributes.put("success", Boolean.toString(success));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAd.EVENT_NAME_AD_RECEIVED);
        }

        /**
         * errcode is stored even when success is true, so it must be non-null in both cases.
         */
        public static void postAdClicked(String ename, String reqId, String adcode, boolean success,
                                          String errcode, HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            // attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeAd.EVENT_NAME_AD_CLICKED);
            defaultAttributes.put("ename", ename);
            defaultAttributes.put("reqId", reqId);
            defaultAttributes.put("adcode", adcode);
            defaultAttributes.put("errcode", errcode);
            defaultAttributes.put("success", Boolean.toString(success));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeAd.EVENT_NAME_AD_CLICKED);
        }

        //event names
        private static final String EVENT_NAME_AD_REQUESTED = "AdRequested";
        /**
         * Stored verbatim as event names and flow entries. The received helper stores
         * "AdResponse".
         */
        private static final String EVENT_NAME_AD_RECEIVED = "AdResponse";
        private static final String EVENT_NAME_AD_CLICKED = "AdClicked";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE EVENTS RELATING TO INAPP PURCHASING EVENTS INTO A USEFUL PACKAGE.
     * For these methods microcurrency and real currency can be treated the same, the currency ISO
     * code would just be different.
     * EXAMPLE USAGE:
     * PyzeInAppPurchaseRevenue.postBuyItem(item, revenue, currencyISOCode, attributes);
     * PyzeInAppPurchaseRevenue.post ....
     */
    public static class PyzeInAppPurchaseRevenue {
        /**
         * Use to help post when the user browses a list of items in your in app store.
         * @param appScreenRequestFromID this is the id of the screen to help group related events in
         *                               this case this would be the id of the view that forms the
         *                               currency exchange screen.
         * @param attributes attributes that refer to the purchase list.
         */
        public static void postPriceListViewed(String appScreenRequestFromID,
                                                HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            // attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // The screen id goes under "appScreenRequestFromId", the same key postBuyItem uses.
            defaultAttributes.put("~e", PyzeInAppPurchaseRevenue.EVENT_NAME_PURCHASE_LIST_VIEW);
            defaultAttributes.put("appScreenRequestFromId", appScreenRequestFromID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeInAppPurchaseRevenue.EVENT_NAME_PURCHASE_LIST_VIEW);
        }

        /**
         * Allows you to record a purchase with the extended set of purchase details.
         * @param itemName the name of the item, to be displayed
         * @param currencyISOCode The currency in which the purchase amount was computed specified
         *                        using iso4217 codes.
         * @param purchaseAmount The value of the purchase.
         * @param itemType The type of the item.
         * @param itemSKU The unique sku ID of the item.
         * @param quantity The number of items bought.
         * @param appScreenRequestFromID The ID of the screen from which the user made the request to
         *                               buy.
         * @param success whether the purchase completed.
         * @param successOrErrorCodeOrReason If not successful, you can use this to provide your own
         *                                   human readable reason for your choice.
         * @param attributes you might supply other attributes (about this event).
         */
        public static void postBuyItem(String itemName, String currencyISOCode, String purchaseAmount,
                                        String itemType, String itemSKU, String quantity,
                                        String appScreenRequestFromID, boolean success,
                                        String successOrErrorCodeOrReason,
                                        HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            // attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // Every purchase field is a string stored as given, with no numeric parsing.
            // purchaseAmount goes under "revenue", the same key the short postBuyItem and
            // PyzeCommerceRevenue use. Each string argument must be non-null.
            defaultAttributes.put("~e", PyzeInAppPurchaseRevenue.EVENT_NAME_PURCHASE_BUY);
            defaultAttributes.put("appScreenRequestFromId", appScreenRequestFromID);
            defaultAttributes.put("itemName", itemName);
            defaultAttributes.put("revenue", purchaseAmount);
            // The currency code is stored as given. Nothing here checks it against ISO 4217.
            defaultAttributes.put("currencyISO4217Code", currencyISOCode);
            defaultAttributes.put("itemType", itemType);
            defaultAttributes.put("itemSKU", itemSKU);
            defaultAttributes.put("quantity", quantity);
            // Stored as the text "true" or "false".
            defaultAttributes.put("success", String.valueOf(success));
            // The reason is stored whatever success is, so callers must pass a non-null string
            // even for a completed purchase.
            defaultAttributes.put("successOrErrorCode", successOrErrorCodeOrReason);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeInAppPurchaseRevenue.EVENT_NAME_PURCHASE_BUY);
        }

        /**
         * Allows you to post an in app purchase.
         * @param item the commerce item
         * @param revenue the revenue
         * @param currencyISOCode the iso4217 code of the currency.
         * @param attributes attributes to attribute to the event.
         */
        public static void postBuyItem(String item, String revenue, String currencyISOCode,
                                     HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            // attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // Same event name as the detailed overload, but the item goes under "item" instead of
            // "itemName". Events from the two overloads therefore differ in shape.
            defaultAttributes.put("~e", PyzeInAppPurchaseRevenue.EVENT_NAME_PURCHASE_BUY);
            defaultAttributes.put("item", item);
            defaultAttributes.put("revenue", revenue);
            defaultAttributes.put("currencyISO4217Code", currencyISOCode);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeInAppPurchaseRevenue.EVENT_NAME_PURCHASE_BUY);
        }

        /**
         * Post an in app purchase where currency is in US dollars.
         */
        public static void postBuyItemInUSD(String item, String revenue,
                                         HashMap<Object, Object> attributes) {
            // "USD" is the ISO 4217 code for US dollars. revenue is passed through unchanged, so
            // its unit is whatever text the caller gives.
            postBuyItem(item, revenue, "USD", attributes);
        }

        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_PURCHASE_LIST_VIEW = "InAppPurchaseListView";
        private static final String EVENT_NAME_PURCHASE_BUY = "InAppPurchaseBuy";
    }

    /**
     * SUBCLASS TO POST TASK EVENTS.
     */
    public static class PyzeTasks {
        /**
         * Carries only the event name. Calendar details must come in the caller's map.
         */
        public static void postAddToCalendarwithAttributes(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            // attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeTasks.EVENT_NAME_TASK_ADD_TO_CALENDAR);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeTasks.EVENT_NAME_TASK_ADD_TO_CALENDAR);
        }

        //event names
        private static final String EVENT_NAME_TASK_ADD_TO_CALENDAR = "AddToCalendar";
    }

    /**
     * SUBCLASS TO POST SUPPORT EVENTS.
     */
    public static class PyzeSupport {

        /**
         * Carries only the event name.
         */
        public static void postRequestedPhonecallback(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeSupport.EVENT_NAME_SUPPORT_REQUESTED_PHONE_CALLBACK);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeSupport.EVENT_NAME_SUPPORT_REQUESTED_PHONE_CALLBACK);
        }

        /**
         * The topic goes under "topic" as given and must be non-null.
         */
        public static void postLiveChatStartedWithTopic(String topic,
                                                         HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeSupport.EVENT_NAME_SUPPORT_LIVE_CHAT_STARTED);
            defaultAttributes.put("topic", topic);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeSupport.EVENT_NAME_SUPPORT_LIVE_CHAT_STARTED);
        }

        public static void postLiveChatEndedWithTopic(String topic,
                                                       HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeSupport.EVENT_NAME_SUPPORT_LIVE_CHAT_ENDED);
            defaultAttributes.put("topic", topic);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeSupport.EVENT_NAME_SUPPORT_LIVE_CHAT_ENDED);
        }

        /**
         * Stores itemID and topic. Both must be non-null.
         */
        public static void postTicketCreated(String itemID, String topic,
                                              HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeSupport.EVENT_NAME_SUPPORT_TICKET_CREATED);
            defaultAttributes.put("itemID", itemID);
            defaultAttributes.put("topic", topic);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeSupport.EVENT_NAME_SUPPORT_TICKET_CREATED);
        }

        /**
         * The feedback text goes under "feedback" as given.
         */
        public static void postFeedbackReceived(String feedBackReceived,
                                                 HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeSupport.EVENT_NAME_SUPPORT_FEEDBACK_RECEIVED);
            defaultAttributes.put("feedback", feedBackReceived);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeSupport.EVENT_NAME_SUPPORT_FEEDBACK_RECEIVED);
        }

        /**
         * comments is stored under the singular key "comment". rating is a string stored as given,
         * with no range check.
         */
        public static void postQualityOfServiceRated(String comments, String rating,
                                                      HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeSupport.EVENT_NAME_SUPPORT_QUALITY_OF_SERVICE);
            defaultAttributes.put("comment", comments);
            defaultAttributes.put("rating", rating);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeSupport.EVENT_NAME_SUPPORT_QUALITY_OF_SERVICE);
        }

        private static final String EVENT_NAME_SUPPORT_REQUESTED_PHONE_CALLBACK =
                "SupportRequestedPhoneCallback";
        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_SUPPORT_LIVE_CHAT_STARTED = "SupportLiveChatStarted";
        private static final String EVENT_NAME_SUPPORT_LIVE_CHAT_ENDED = "LiveChatEnded";
        private static final String EVENT_NAME_SUPPORT_TICKET_CREATED = "SupportTicketCreated";
        private static final String EVENT_NAME_SUPPORT_FEEDBACK_RECEIVED = "SupportFeedbackReceived";
        private static final String EVENT_NAME_SUPPORT_QUALITY_OF_SERVICE = "SupportQualityOfService";
    }

    /**
     * SUBCLASS TO POST COMMERCE SUPPORT EVENTS.
     */
    public static class PyzeCommerceSupport {

        /**
         * Same fields as the PyzeSupport helpers of the same name, plus "orderNumber". Each must
         * be non-null.
         */
        public static void postLiveChatStartedWithTopic(String topic, String orderNumber,
                                                         HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_LIVE_CHAT_STARTED);
            defaultAttributes.put("topic", topic);
            defaultAttributes.put("orderNumber", orderNumber);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_LIVE_CHAT_STARTED);
        }

        /**
         * Same fields as postLiveChatStartedWithTopic, under its own event name.
         */
        public static void postLiveChatEndedWithTopic(String topic, String orderNumber,
                                                       HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_LIVE_CHAT_ENDED);
            defaultAttributes.put("topic", topic);
            defaultAttributes.put("orderNumber", orderNumber);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_LIVE_CHAT_ENDED);
        }

        /**
         * Argument order here is topic then itemID, the reverse of PyzeSupport.postTicketCreated.
         */
        public static void postTicketCreated(String topic, String itemID, String orderNumber,
                                              HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_TICKET_CREATED);
            defaultAttributes.put("topic", topic);
            defaultAttributes.put("itemID", itemID);
            defaultAttributes.put("orderNumber", orderNumber);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_TICKET_CREATED);
        }

        /**
         * The feedback text goes under "feedback" and the order number under "orderNumber".
         */
        public static void postFeedbackReceived(String feedBackReceived, String orderNumber,
                                                 HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_FEEDBACK_RECEIVED);
            defaultAttributes.put("feedback", feedBackReceived);
            defaultAttributes.put("orderNumber", orderNumber);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_FEEDBACK_RECEIVED);
        }

        /**
         * comments goes under "comment". rating is stored as the text given.
         */
        public static void postQualityOfServiceRated(String comments, String rating,
                                                      String orderNumber,
                                                      HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_QUALITY_OF_SERVICE);
            defaultAttributes.put("comment", comments);
            defaultAttributes.put("rating", rating);
            defaultAttributes.put("orderNumber", orderNumber);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeCommerceSupport.EVENT_NAME_COMMERCE_SUPPORT_QUALITY_OF_SERVICE);
        }

        private static final String EVENT_NAME_COMMERCE_SUPPORT_LIVE_CHAT_STARTED =
                "CommerceSupportLiveChatStarted";
        private static final String EVENT_NAME_COMMERCE_SUPPORT_LIVE_CHAT_ENDED =
                "CommerceSupportLiveChatEnded";
        private static final String EVENT_NAME_COMMERCE_SUPPORT_TICKET_CREATED =
                "CommerceSupportTicketCreated";
        private static final String EVENT_NAME_COMMERCE_SUPPORT_FEEDBACK_RECEIVED =
                "CommerceSupportFeedbackReceived";
        private static final String EVENT_NAME_COMMERCE_SUPPORT_QUALITY_OF_SERVICE =
                "CommerceSupportQualityOfService";
    }

    /**
     * SUBCLASS TO POST WEATHER EVENTS.
     */
    public static class PyzeWeatherAndForecast {

        /**
         * Both ints are stored as decimal text: weatherType 2 and numberOfDays 7 become "2" and
         * "7". Neither value is range-checked.
         */
        public static void postWeatherRequestedForType(final int weatherType, final int numberOfDays,
                                                        final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_FOR_TYPE);
            defaultAttributes.put("wtype", String.valueOf(weatherType));
            defaultAttributes.put("nDays", String.valueOf(numberOfDays));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_FOR_TYPE);
        }

        /**
         * The interval bounds are stored as decimal text of the longs, in whatever unit the caller
         * uses. Nothing checks that start precedes end.
         */
        public static void postWeatherHistoricalRequest(long interval_start, long interval_end,
                                                         final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_HISTORICAL);
            defaultAttributes.put("startInterval", String.valueOf(interval_start));
            defaultAttributes.put("endInterval", String.valueOf(interval_end));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_HISTORICAL);
        }

        /**
         * queryPoint is dereferenced before anything is saved. A null point throws
         * NullPointerException, and neither the event nor the flow entry is written.
         */
        public static void postWeatherStationsRequestWithClusterData(String clusteringAlgorithmName,
                                                                      PyzeGeoPoint queryPoint,
                                                                      final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_STATIONS);
            defaultAttributes.put("clusterData", clusteringAlgorithmName);
            defaultAttributes.put("lat", String.valueOf(queryPoint.latitude));
            defaultAttributes.put("lan", String.valueOf(queryPoint.longitude));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_STATIONS);
        }

        /**
         * The layer name is stored under "layerName" as given.
         */
        public static void postWeatherMapLayersRequested(String layersName,
                                                          final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_MAP_LAYERS);
            defaultAttributes.put("layerName", layersName);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_MAP_LAYERS);
        }

        /**
         * Like the stations request, this dereferences queryPoint first, so a null point saves
         * nothing.
         */
        public static void postWeatherRequestForUVIndexAtPoint(PyzeGeoPoint queryPoint,
                                                                final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_UV_INDEX);
            defaultAttributes.put("lat", String.valueOf(queryPoint.latitude));
            defaultAttributes.put("lan", String.valueOf(queryPoint.longitude));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_REQUESTED_UV_INDEX);
        }

        /**
         * weatherType is stored as decimal text under "wtype", the same key
         * postWeatherRequestedForType uses.
         */
        public static void postWeatherResponseForType(int weatherType,
                                                       final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_TYPE);
            defaultAttributes.put("wtype", String.valueOf(weatherType));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_TYPE);
        }

        /**
         * The response helpers without parameters carry only the event name. Response data must
         * come in the caller's map.
         */
        public static void postWeatherResponseForHistoricalData(final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_HISTORICAL);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_HISTORICAL);
        }

        public static void postWeatherStationResponseData(final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_STATIONS);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_STATIONS);
        }

        public static void postWeatherMapLayersResponse(final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_MAP_LAYERS);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_MAP_LAYERS);
        }

        public static void postWeatherResponseForUVIndex(final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_UV_INDEX);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_WEATHER_RESPONSE_UV_INDEX);
        }

        /**
         * The keywords are stored as one string, as given.
         */
        public static void postForecastRequestForKeywords(String keywords,
                                                           final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_FORECAST_REQUESTED);
            defaultAttributes.put("keywords", keywords);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_FORECAST_REQUESTED);
        }

        public static void postForecastResponseForKeywords(final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_FORECAST_RESPONSE);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_FORECAST_RESPONSE);
        }

        /**
         * numberOfDays goes under "nDays", as in postWeatherRequestedForType, stored as decimal
         * text.
         */
        public static void postForecastFetch(int numberOfDays,
                                              final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_FORECAST_FETCH);
            defaultAttributes.put("nDays", String.valueOf(numberOfDays));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_FORECAST_FETCH);
        }

        public static void postForecastFetchResponse(final HashMap<Object, Object> attributes){
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeWeatherAndForecast.EVENT_NAME_FORECAST_FETCH_RESPONSE);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeWeatherAndForecast.EVENT_NAME_FORECAST_FETCH_RESPONSE);
        }

        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_WEATHER_REQUESTED_FOR_TYPE = "WeatherReqType";
        private static final String EVENT_NAME_WEATHER_REQUESTED_HISTORICAL = "WeatherHistoricReqType";
        private static final String EVENT_NAME_WEATHER_REQUESTED_STATIONS = "WeatherStationReqType";
        private static final String EVENT_NAME_WEATHER_REQUESTED_MAP_LAYERS = "WeatherMapLayer";
        private static final String EVENT_NAME_WEATHER_REQUESTED_UV_INDEX = "WeatherUVIndex";
        private static final String EVENT_NAME_WEATHER_RESPONSE_TYPE = "WeatherResponseForType";
        private static final String EVENT_NAME_WEATHER_RESPONSE_HISTORICAL = "WeatherResponseForHistorical";
        private static final String EVENT_NAME_WEATHER_RESPONSE_UV_INDEX = "WeatherResponseForUVIndex";
        private static final String EVENT_NAME_WEATHER_RESPONSE_STATIONS = "WeatherStationResponse";
        private static final String EVENT_NAME_WEATHER_RESPONSE_MAP_LAYERS= "WeatherMapLayersResponse";
        private static final String EVENT_NAME_FORECAST_REQUESTED = "ForecastRequest";
        private static final String EVENT_NAME_FORECAST_RESPONSE = "ForecastResponse";
        private static final String EVENT_NAME_FORECAST_FETCH= "ForecastFetch";
        private static final String EVENT_NAME_FORECAST_FETCH_RESPONSE = "ForecastFetchResponse";

    }

    /**
     * SUBCLASS TO POST DRONE EVENTS.
     */
    public static class PyzeDrone {
        //PREFLIGHT AND INFLIGHT CHECKS
        public static void postPreflightCheckCompleted(String overallStatusEnum,
                                                        String storageStatusEnum,
                                                        int droneBatteryPercent,
                                                        int deviceBatteryPercent,
                                                        String droneCalibrationStatusEnum,
                                                        String droneGPSStatusEnum,
                                                        HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // Battery values are ints stored as decimal text: 85 becomes "85". Nothing checks the
            // 0 to 100 range. The four status strings must be non-null.
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_PREFLIGHT_CHECK_COMPLETED);
            defaultAttributes.put("overallStatus", overallStatusEnum);
            defaultAttributes.put("storageStatus", storageStatusEnum);
            defaultAttributes.put("droneBatteryChargePercent", String.valueOf(droneBatteryPercent));
            defaultAttributes.put("deviceBatteryChargePercent", String.valueOf(deviceBatteryPercent));
            defaultAttributes.put("calibrationStatus", droneCalibrationStatusEnum);
            defaultAttributes.put("gpsStatus", droneGPSStatusEnum);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_PREFLIGHT_CHECK_COMPLETED);
        }

        /**
         * All six statuses are strings stored as given. A null for any of them throws
         * NullPointerException in saveKeyValue.
         */
        public static void postInflightCheckCompleted(String overallStatusEnum,
                                                       String rollSettingsStatusEnum,
                                                       String pitchSettingsStatusEnum,
                                                       String yawSettingsStatusEnum,
                                                       String throttleSettingsStatusEnum,
                                                       String trimmingSettingsStatusEnum,
                                                       HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_INFLIGHT_CHECK_COMPLETED);
            defaultAttributes.put("overallStatus", overallStatusEnum);
            defaultAttributes.put("rollStatus", rollSettingsStatusEnum);
            defaultAttributes.put("pitchStatus", pitchSettingsStatusEnum);
            defaultAttributes.put("yawStatus", yawSettingsStatusEnum);
            defaultAttributes.put("throttleStatus", throttleSettingsStatusEnum);
            defaultAttributes.put("trimmingSettings", trimmingSettingsStatusEnum);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_INFLIGHT_CHECK_COMPLETED);
        }

        //POSITIONING, NAVIGATION AND MOTION
        public static void postConnected(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // Carries only the event name.
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_CONNECTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_CONNECTED);
        }

        public static void postDisconnected(final String disconnectReasonCode,
                                             HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_DISCONNECTED);
            defaultAttributes.put("code", disconnectReasonCode);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_DISCONNECTED);
        }

        /**
         * The GPS status goes under the generic key "status".
         */
        public static void postAirborne(String droneGPSStatusEnum,
                                         HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_AIRBORNE);
            defaultAttributes.put("status", droneGPSStatusEnum);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_AIRBORNE);
        }

        /**
         * Uses the same "status" key as postAirborne, so take-off and landing events can be
         * compared field by field.
         */
        public static void postLanded(String droneGPSStatusEnum,
                                       HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_LANDED);
            defaultAttributes.put("status", droneGPSStatusEnum);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_LANDED);
        }

        //FLIGHT PATH
        public static void postFlightPathCreated(String uniqueFlightPathID,
                                                  HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // Every flight path helper stores the path id under "uniqueFlightPathId", so the
            // stages of one path share that field.
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_CREATED);
            defaultAttributes.put("uniqueFlightPathId", uniqueFlightPathID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_CREATED);
        }

        public static void postFlightPathUploaded(String uniqueFlightPathID,
                                                   HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_UPLOADED);
            defaultAttributes.put("uniqueFlightPathId", uniqueFlightPathID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_UPLOADED);
        }

        public static void postFlightPathEdited(String uniqueFlightPathID,
                                                 HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_EDITED);
            defaultAttributes.put("uniqueFlightPathId", uniqueFlightPathID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_EDITED);
        }

        public static void postFlightPathDeleted(String uniqueFlightPathID,
                                                  HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_DELETED);
            defaultAttributes.put("uniqueFlightPathId", uniqueFlightPathID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_DELETED);
        }

        public static void postFlightPathCompleted(String uniqueFlightPathID,
                                                    HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_COMPLETED);
            defaultAttributes.put("uniqueFlightPathId", uniqueFlightPathID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FLIGHT_PATH_COMPLETED);
        }

        //IMAGING AND CAPTURE
        public static void postFirstPersonViewEnabled(String gimbalStatusEnum,
                                                       HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // Enabled and disabled differ only by event name, and both store the gimbal status
            // under "status".
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FIRST_PERSON_VIEW_ENABLED);
            defaultAttributes.put("status", gimbalStatusEnum);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FIRST_PERSON_VIEW_ENABLED);
        }

        public static void postFirstPersonViewDisabled(String gimbalStatusEnum,
                                                        HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FIRST_PERSON_VIEW_DISABLED);
            defaultAttributes.put("status", gimbalStatusEnum);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FIRST_PERSON_VIEW_DISABLED);
        }

        public static void postStartedAerialVideo(String droneStatusEnum,
                                                   HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_AERIAL_VIDEO_STARTED);
            defaultAttributes.put("status", droneStatusEnum);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_AERIAL_VIDEO_STARTED);
        }

        public static void postStartedAerialVideo(String droneStatusEnum,
                                                   String videoIdentifer,
                                                   HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_AERIAL_VIDEO_STARTED);
            defaultAttributes.put("status", droneStatusEnum);
            defaultAttributes.put("videoIdentifer", videoIdentifer);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_AERIAL_VIDEO_STARTED);
        }

        public static void postStoppedAerialVideo(String videoIdentifer,
                                                   String videoLengthInSeconds,
                                                   HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_AERIAL_VIDEO_STOPPED);
            defaultAttributes.put("status", videoIdentifer);
            defaultAttributes.put("secondsLength", videoLengthInSeconds);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_AERIAL_VIDEO_STOPPED);
        }

        public static void postTookAerialPicture(String uniqueImageID,
                                                  HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_AERIAL_PICTURE_TAKEN);
            defaultAttributes.put("status", uniqueImageID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_AERIAL_PICTURE_TAKEN);
        }

        public static void postStartedAerialTimelapse(String imageIntervalId,
                                                       int approximateImageCount,
                                                       String sessionIdentifer,
                                                       HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_AERIAL_TIMELAPSE_STARTED);
            defaultAttributes.put("status", imageIntervalId);
            defaultAttributes.put("approximateImageCount", String.valueOf(approximateImageCount));
            defaultAttributes.put("sessionIdentifer", sessionIdentifer);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_AERIAL_TIMELAPSE_STARTED);
        }

        public static void postStoppedAerialTimelapse(String sessionIdentifier,
                                                       HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_AERIAL_TIMELAPSE_STOPPED);
            defaultAttributes.put("status", sessionIdentifier);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_AERIAL_TIMELAPSE_STOPPED);
        }

        //FLIGHT MODE AND FAILSAFE OPERATIONS
        public static void postRequestedReturnToBase(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // Carries only the event name.
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_RETURN_TO_BASE_REQUESTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_RETURN_TO_BASE_REQUESTED);
        }

        public static void postSwitchedToHelicopterFlyingMode(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            // The three fixed modes share one event name and differ only in "mode". The stored
            // values are the plain words defined in the constants below.
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FLYING_MODE);
            defaultAttributes.put("mode", PyzeDrone.FLYING_MODE_HELICOPTER);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FLYING_MODE);
        }

        public static void postSwitchedToAttitudeFlyingMode(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FLYING_MODE);
            defaultAttributes.put("mode", PyzeDrone.FLYING_MODE_ATTITUDE);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FLYING_MODE);
        }

        public static void postSwitchedToGPSHoldFlyingMode(HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FLYING_MODE);
            defaultAttributes.put("mode", PyzeDrone.FLYING_MODE_GPS_HOLD);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FLYING_MODE);
        }

        public static void postSwitchedToCustomFlyingMode(int customFlyingModeIntegerCode,
                                                           HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_FLYING_MODE);
            // A custom mode is stored as the decimal text of its code: 3 becomes "3". Custom modes
            // therefore appear as digits under "mode", while the fixed modes appear as words.
            defaultAttributes.put("mode", String.valueOf(customFlyingModeIntegerCode));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_FLYING_MODE);
        }

        public static void postSetMaxAltitude(int maximumAltitudeInMeters,
                                               HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_SET_MAX_ALTITUDE);
            // Stored as decimal text with no range check, so negative altitudes pass through.
            defaultAttributes.put("altitudeInMeters", String.valueOf(maximumAltitudeInMeters));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_SET_MAX_ALTITUDE);
        }

        public static void postSetAutoReturnInSeconds(int secondsTillReturnToBase,
                                                       HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_SET_AUTO_RTL_IN_SECONDS);
            // Seconds are stored as decimal text under "seconds".
            defaultAttributes.put("seconds", String.valueOf(secondsTillReturnToBase));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_SET_AUTO_RTL_IN_SECONDS);
        }

        public static void postSetAutoReturnWhenLowMemory(int minimumKilobytesRemaining,
                                                           HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_SET_AUTO_RTL_LOW_MEMORY);
            // Kilobytes are stored as decimal text under "memoryLeftInKilobytes".
            defaultAttributes.put("memoryLeftInKilobytes", String.valueOf(minimumKilobytesRemaining));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_SET_AUTO_RTL_LOW_MEMORY);
        }

        public static void postSetAutoReturnWhenLowBattery(int minimumBatteryChargePercent,
                                                            HashMap<Object, Object> attributes) {
            //transform this into a generic map, so that all the data (i.e. global attributes and
            //attributes go into the same json, so that things can be treated uniformly.
            Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeDrone.EVENT_NAME_DRONE_SET_AUTO_RTL_LOW_BATTERY);
            // The percentage is stored as decimal text under "batterylevelPercent", with no range
            // check.
            defaultAttributes.put("batterylevelPercent", String.valueOf(minimumBatteryChargePercent));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeDrone.EVENT_NAME_DRONE_SET_AUTO_RTL_LOW_BATTERY);
        }

        //FLIGHT MODES (use plain text)
        private static final String FLYING_MODE_HELICOPTER = "Helicopter";
        /**
         * Plain-text mode values stored under "mode". Changing one changes what is recorded for
         * that mode.
         */
        private static final String FLYING_MODE_ATTITUDE = "Attitude";
        private static final String FLYING_MODE_GPS_HOLD = "GPSHold";

        //FLIGHT MODE EVENT NAMES
        private static final String EVENT_NAME_DRONE_FLYING_MODE = "FlyingMode";

        //POSITIONING, NAVIGATION AND MOTION EVENT NAMES
        private static final String EVENT_NAME_DRONE_CONNECTED = "DroneConnected";
        private static final String EVENT_NAME_DRONE_DISCONNECTED = "DroneDisconnected";
        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_DRONE_AIRBORNE = "DroneAirborne";
        private static final String EVENT_NAME_DRONE_LANDED = "DroneLanded";

        //IMAGING AND CAPTURE EVENT NAMES
        private static final String EVENT_NAME_DRONE_FIRST_PERSON_VIEW_ENABLED = "FirstPersonViewEnabled";
        private static final String EVENT_NAME_DRONE_FIRST_PERSON_VIEW_DISABLED = "FirstPersonViewDisabled";
        private static final String EVENT_NAME_DRONE_AERIAL_VIDEO_STARTED = "StartedAerialVideo";
        private static final String EVENT_NAME_DRONE_AERIAL_VIDEO_STOPPED = "StoppedAerialVideo";
        private static final String EVENT_NAME_DRONE_AERIAL_PICTURE_TAKEN = "TookAerialPicture";
        private static final String EVENT_NAME_DRONE_AERIAL_TIMELAPSE_STARTED = "StartedAerialTimelapse";
        private static final String EVENT_NAME_DRONE_AERIAL_TIMELAPSE_STOPPED= "StoppedAerialTimelapse";

        //FLIGHT MODE AND FAILSAFE OPERATIONS EVENT NAMES
        private static final String EVENT_NAME_DRONE_RETURN_TO_BASE_REQUESTED = "RequestedReturnToBase";
        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_DRONE_SET_MAX_ALTITUDE = "SetMaxAltitude";
        private static final String EVENT_NAME_DRONE_SET_AUTO_RTL_IN_SECONDS = "SetAutoReturnInSeconds";
        private static final String EVENT_NAME_DRONE_SET_AUTO_RTL_LOW_MEMORY = "AutoReturnLowMemory";
        private static final String EVENT_NAME_DRONE_SET_AUTO_RTL_LOW_BATTERY = "AutoReturnLowBattery";

        //FLIGHT PATH EVENT NAMES
        private static final String EVENT_NAME_DRONE_FLIGHT_PATH_CREATED = "FlightPathCreated";
        private static final String EVENT_NAME_DRONE_FLIGHT_PATH_UPLOADED= "FlightPathUploaded";
        private static final String EVENT_NAME_DRONE_FLIGHT_PATH_EDITED = "FlightPathEdited";
        private static final String EVENT_NAME_DRONE_FLIGHT_PATH_DELETED = "FlightPathDeleted";
        private static final String EVENT_NAME_DRONE_FLIGHT_PATH_COMPLETED = "FlightPathCompleted";

        //PREFLIGHT AND INFLIGHT CHECKS EVENT NAMES
        private static final String EVENT_NAME_DRONE_INFLIGHT_CHECK_COMPLETED = "InFlightCheckCompleted";
        private static final String EVENT_NAME_DRONE_PREFLIGHT_CHECK_COMPLETED = "PreFlightCheckCompleted";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE EVENTS RELATING TO MEDIA EVENTS INTO A USEFUL PACKAGE.
     * EXAMPLE USAGE:
     * PyzeMedia.postSearched(term, attributes)
     * PyzeMedia.post ....
     */
    public static class PyzeMedia {

        /**
         * percentMediaPlayed is a string stored as given under "percent", with no numeric parsing.
         * The content keys match those in PyzeContent.
         */
        public static void postPlayedMedia(final String contentName,
                                       final String contentType,
                                       final String contentCategory,
                                       final String percentMediaPlayed,
                                       final String contentID,
                                       final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeMedia.EVENT_NAME_MEDIA_PLAYED);
            defaultAttributes.put("contentCategory", contentCategory);
            defaultAttributes.put("contentId", contentID);
            defaultAttributes.put("contentName", contentName);
            defaultAttributes.put("type", contentType);
            defaultAttributes.put("percent", percentMediaPlayed);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeMedia.EVENT_NAME_MEDIA_PLAYED);
        }

        /**
         * The search string goes under "searchString", as in PyzeContent and discovery.
         */
        public static void postSearched(final String searchString, final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeMedia.EVENT_NAME_SEARCHED);
            defaultAttributes.put("searchString", searchString);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeMedia.EVENT_NAME_SEARCHED);
        }

        /**
         * rating is an int stored as decimal text: 5 becomes "5". Nothing checks the 1 to 5 range.
         */
        public static void postRateOn5PointScale(final String contentName,
                              final String contentCategory,
                              final String contentID,
                              final int rating,
                              final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeMedia.EVENT_NAME_RATED);
            defaultAttributes.put("contentCategory", contentCategory);
            defaultAttributes.put("contentId", contentID);
            defaultAttributes.put("contentName", contentName);
            defaultAttributes.put("rating", String.valueOf(rating));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeMedia.EVENT_NAME_RATED);
        }

        /**
         * Thumbs up and thumbs down carry the same three content fields and differ only by event
         * name.
         */
        public static void postRatedThumbsUp(final String contentName,
                              final String contentCategory,
                              final String contentID,
                              final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeMedia.EVENT_NAME_THUMBS_UP);
            defaultAttributes.put("contentCategory", contentCategory);
            defaultAttributes.put("contentId", contentID);
            defaultAttributes.put("contentName", contentName);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeMedia.EVENT_NAME_THUMBS_UP);
        }

        public static void postRatedThumbsDown(final String contentName,
                              final String contentCategory,
                              final String contentID,
                              final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeMedia.EVENT_NAME_THUMBS_DOWN);
            defaultAttributes.put("contentCategory", contentCategory);
            defaultAttributes.put("contentId", contentID);
            defaultAttributes.put("contentName", contentName);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeMedia.EVENT_NAME_THUMBS_DOWN);
        }

        /**
         * Stored verbatim as event names and flow entries, distinct from the PyzeContent names.
         */
        private static final String EVENT_NAME_MEDIA_PLAYED = "MediaPlayed";
        private static final String EVENT_NAME_SEARCHED = "MediaSearched";
        private static final String EVENT_NAME_RATED = "MediaRated";
        private static final String EVENT_NAME_THUMBS_UP = "MediaThumbsUp";
        private static final String EVENT_NAME_THUMBS_DOWN = "MediaThumbsDown";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE EVENTS RELATING TO HEALTH AND FITNESS EVENTS INTO A USEFUL PACKAGE.
     * EXAMPLE USAGE:
     *  PyzeHealthAndFitness.postStarted(attributes);
     *  post ....
     */
    public static class PyzeHealthAndFitness {

        /**
         * All health and fitness helpers carry only the event name. Any measurements must come in
         * the caller's map.
         */
        public static void postStarted(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_STARTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_STARTED);
        }

        public static void postEnded(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_ENDED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_ENDED);
        }

        public static void postAchievementReceived(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_ACHIEVEMENT_RECEIVED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_ACHIEVEMENT_RECEIVED);
        }

        public static void postStepGoalCompleted(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_STEP_GOAL);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_STEP_GOAL);
        }

        public static void postGoalCompleted(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_GOAL_COMPLETED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_GOAL_COMPLETED);
        }

        public static void postChallengedFriend(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_CHALLENGE_FRIEND);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_CHALLENGE_FRIEND);
        }

        public static void postChallengeAccepted(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_CHALLENGE_ACCEPTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeHealthAndFitness.EVENT_NAME_HEALTH_AND_FITNESS_CHALLENGE_ACCEPTED);
        }

        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_HEALTH_AND_FITNESS_STARTED = "HealthAndFitnessStarted";
        private static final String EVENT_NAME_HEALTH_AND_FITNESS_ENDED = "HealthAndFitnessEnded";
        private static final String EVENT_NAME_HEALTH_AND_FITNESS_ACHIEVEMENT_RECEIVED = "HealthAndFitnessAchievement";
        private static final String EVENT_NAME_HEALTH_AND_FITNESS_STEP_GOAL = "HealthAndFitnessStepGoal";
        private static final String EVENT_NAME_HEALTH_AND_FITNESS_GOAL_COMPLETED = "HealthAndFitnessGoalCompleted";
        private static final String EVENT_NAME_HEALTH_AND_FITNESS_CHALLENGE_FRIEND = "HealthAndFitnessChallengeFriend";
        private static final String EVENT_NAME_HEALTH_AND_FITNESS_CHALLENGE_ACCEPTED = "HealthAndFitnessChallengeAccepted";
    }

    /**
     * SUBCLASS TO HELP CONSOLIDATE THE EVENTS RELATING TO GAMING EVENTS INTO A USEFUL PACKAGE.<br>
     * EXAMPLE USAGE:
     * PyzeGaming.postGameStart(level, attributes);
     * PyzeGaming.post ...
     */
    public static class PyzeGaming {

        /**
         * The level goes under "level" as given, the same key the other level-based gaming helpers
         * use.
         */
        public static void postLevelStarted(String level, final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_START_LEVEL);
            defaultAttributes.put("level", level);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_START_LEVEL);
        }

        /**
         * score and success are strings stored as the caller gives them. They are not converted
         * the way the boolean success is in PyzeAd.
         */
        public static void postLevelEnded(String level, String score, String success,
                                          final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_END_LEVEL);
            defaultAttributes.put("level", level);
            defaultAttributes.put("score", score);
            defaultAttributes.put("success", success);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_END_LEVEL);
        }

        /**
         * Level, type and value are all stored as given strings.
         */
        public static void postPowerUpConsumed(String level, String type, String value,
                                          final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_POWER_UP_CONSUMED);
            defaultAttributes.put("level", level);
            defaultAttributes.put("type", type);
            defaultAttributes.put("value", value);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_POWER_UP_CONSUMED);
        }

        /**
         * value is a string stored as given. Nothing parses it as a number.
         */
        public static void postInGameItemPurchased(String uniqueItemID, String itemType, String value,
                                          final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_IN_GAME_ITEM_PURCHASED);
            defaultAttributes.put("uniqueItemId", uniqueItemID);
            defaultAttributes.put("itemTYpe", itemType);
            defaultAttributes.put("value", value);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_IN_GAME_ITEM_PURCHASED);
        }

        /**
         * The achievement id goes under "uniqueAchievementId".
         */
        public static void postAchievementEarned(String uniqueAchievementID, String type,
                                               final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_ACHIEVEMENT_EARNED);
            defaultAttributes.put("uniqueAchievementId", uniqueAchievementID);
            defaultAttributes.put("type", type);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_ACHIEVEMENT_EARNED);
        }

        public static void postSummaryViewed(String level, String type,
                                                 final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_SUMMARY_VIEWED);
            defaultAttributes.put("level", level);
            defaultAttributes.put("type", type);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_SUMMARY_VIEWED);
        }

        /**
         * Leader board and scorecard views store the same two fields, level and score, under
         * different event names.
         */
        public static void postLeaderBoardViewed(String level, String score,
                                             final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_LEAD_BOARD_VIEWED);
            defaultAttributes.put("level", level);
            defaultAttributes.put("score", score);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_LEAD_BOARD_VIEWED);
        }

        public static void postScorecardViewed(String level, String score,
                                                 final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_SCORECARD_VIEWED);
            defaultAttributes.put("level", level);
            defaultAttributes.put("score", score);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_SCORECARD_VIEWED);
        }

        public static void postHelpViewed(String helpTopicID, final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_HELP_VIEWED);
            defaultAttributes.put("helpTopicId", helpTopicID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_HELP_VIEWED);
        }

        public static void postTutorialViewed(String tutorialID,
                                           final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_TUTORIAL_VIEWED);
            defaultAttributes.put("tutorialId", tutorialID);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_TUTORIAL_VIEWED);
        }

        /**
         * Challenge helpers carry only the event name.
         */
        public static void postFriendChallenged(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_FRIEND_CHALLENGE);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_FRIEND_CHALLENGE);
        }

        public static void postChallengeAccepted(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_CHALLENGE_ACCEPTED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_CHALLENGE_ACCEPTED);
        }

        public static void postChallengeDeclined(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_CHALLENGE_DECLINED);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_CHALLENGE_DECLINED);
        }

        /**
         * Uses the same "level" key as postLevelStarted but a different event name, so game starts
         * and level starts are counted apart.
         */
        public static void postGameStart(String level, final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_START);
            defaultAttributes.put("level", level);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_START);
        }

        /**
         * Both counts are strings stored as given, with no check that levelsWon is at most
         * levelsPlayed.
         */
        public static void postGameEnd(String levelsPlayed, String levelsWon,
                                       final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeGaming.EVENT_NAME_GAMING_END);
            defaultAttributes.put("levelsPlayed", levelsPlayed);
            defaultAttributes.put("levelsWon", levelsWon);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeGaming.EVENT_NAME_GAMING_END);
        }

        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_GAMING_START_LEVEL = "GamingLevelStart";
        private static final String EVENT_NAME_GAMING_END_LEVEL = "GamingLevelEnd";
        private static final String EVENT_NAME_GAMING_POWER_UP_CONSUMED = "GamingPowerUpConsumed";
        private static final String EVENT_NAME_GAMING_IN_GAME_ITEM_PURCHASED = "GamingPurchase";
        private static final String EVENT_NAME_GAMING_ACHIEVEMENT_EARNED = "GamingAchievementEarned";
        private static final String EVENT_NAME_GAMING_SUMMARY_VIEWED = "GamingSummaryView";
        private static final String EVENT_NAME_GAMING_LEAD_BOARD_VIEWED = "GamingLeaderBoard";
        private static final String EVENT_NAME_GAMING_SCORECARD_VIEWED = "GamingScorecardView";
        private static final String EVENT_NAME_GAMING_HELP_VIEWED= "GamingHelpView";
        private static final String EVENT_NAME_GAMING_TUTORIAL_VIEWED = "GamingTutorialView";
        private static final String EVENT_NAME_GAMING_FRIEND_CHALLENGE = "GamingFriendChallenge";
        private static final String EVENT_NAME_GAMING_CHALLENGE_ACCEPTED = "GamingChallengeAccepted";
        private static final String EVENT_NAME_GAMING_CHALLENGE_DECLINED = "GamingChallengeDeclined";
        private static final String EVENT_NAME_GAMING_START = "GamingStart";
        private static final String EVENT_NAME_GAMING_END = "GamingEnd";
    }

    /**
     * CONVENIENCE CLASS TO HELP SPEED WORK WITH BITCOIN.
     * EXAMPLE USAGE:
     * PyzeBitcoin.postImportedPrivateKey(attributes)
     * PyzeBitcoin.post .....
     */
    public static class PyzeBitcoin {

        /**
         * The PyzeBitcoin helpers carry only the event name. Amounts and addresses must come in
         * the caller's map.
         */
        public static void postSentBitCoins(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeBitcoin.EVENT_NAME_BITCOIN_SEND);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeBitcoin.EVENT_NAME_BITCOIN_SEND);
        }

        public static void postRequestedBitCoins(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeBitcoin.EVENT_NAME_BITCOIN_REQUEST);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeBitcoin.EVENT_NAME_BITCOIN_REQUEST);
        }

        public static void postReceivedBitCoins(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeBitcoin.EVENT_NAME_BITCOIN_RECEIVE);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeBitcoin.EVENT_NAME_BITCOIN_RECEIVE);
        }

        /**
         * i.e. without sending or requesting any
         */
        public static void postViewedTransactions(final HashMap<Object, Object> attributes) {
            // Carries only the event name.
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeBitcoin.EVENT_NAME_BITCOIN_VIEW_TRANSACTIONS);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeBitcoin.EVENT_NAME_BITCOIN_VIEW_TRANSACTIONS);
        }

        public static void postImportedPrivateKey(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeBitcoin.EVENT_NAME_BITCOIN_IMPORT_PRIVATE_KEY);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeBitcoin.EVENT_NAME_BITCOIN_IMPORT_PRIVATE_KEY);
        }

        public static void postScannedPrivateKey(final HashMap<Object, Object> attributes) {
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", PyzeBitcoin.EVENT_NAME_BITCOIN_SCAN_PRIVATE_KEY);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(PyzeBitcoin.EVENT_NAME_BITCOIN_SCAN_PRIVATE_KEY);
        }

        /**
         * Stored verbatim as event names and flow entries.
         */
        private static final String EVENT_NAME_BITCOIN_SEND = "BitcoinSent";
        private static final String EVENT_NAME_BITCOIN_REQUEST = "BitcoinRequested";
        private static final String EVENT_NAME_BITCOIN_RECEIVE = "BitcoinReceived";
        private static final String EVENT_NAME_BITCOIN_IMPORT_PRIVATE_KEY = "BitcoinImportPrivateKey";
        private static final String EVENT_NAME_BITCOIN_SCAN_PRIVATE_KEY = "BitcoinScannedPrivateKey";
        private static final String EVENT_NAME_BITCOIN_VIEW_TRANSACTIONS = "BitcoinViewTransaction";
    }

    /**
     * CONVENIENCE CLASS TO HELP SPEED POSTING COMMERCE REVENUE EVENTS.
     * EXAMPLE USAGE:
     * PyzeCommerceRevenue.postRevenueUsingApplePay(amount, attributes)
     */
    public static class PyzeCommerceRevenue {
        /**
         * Passes the fixed instrument label as it stands and keeps the amount in cents.
         */
        public static void postRevenueUsingApplePay(int amountInCents,
                                                                final HashMap<Object, Object> attributes) {
            postRevenue(amountInCents, "ApplePay", attributes);
        }

        public static void postRevenueUsingSamsungPay(int amountInCents,
                                                                        final HashMap<Object, Object> attributes) {
            postRevenue(amountInCents, "SamsungPay", attributes);
        }

        public static void postRevenueUsingGooglePay(int amountInCents,
                                                             final HashMap<Object, Object> attributes) {
            postRevenue(amountInCents, "GooglePay", attributes);
        }

        /**
         * Post revenue from payments.
         * @param amountInCents the revenue amount
         * @param attributes other attributes to attach to event
         */
        public static void postRevenue(int amountInCents, final HashMap<Object, Object> attributes) {
            // The amount stays in cents as decimal text: 1999 is stored as "1999", not "19.99". As
            // an int it tops out at 2147483647 cents. This overload puts no "paymentInstrument"
            // key.
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_PAYMENT_REVENUE);
            defaultAttributes.put("revenue", String.valueOf(amountInCents));
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_PAYMENT_REVENUE);
        }

        /**
         * Post revenue from payments.
         * @param amountInCents the revenue amount
         * @param paymentInstrument a string describing the instrument with which the transaction
         *                         took place.
         * @param attributes other attributes to attach to event
         */
        public static void postRevenue(int amountInCents, String paymentInstrument,
                                                   final HashMap<Object, Object> attributes) {
            // Same as postRevenue(int, HashMap) plus "paymentInstrument". A null instrument throws
            // NullPointerException in saveKeyValue.
            final Map<String, String> defaultAttributes = new WeakHashMap<>();
            defaultAttributes.put("~e", EVENT_NAME_PAYMENT_REVENUE);
            defaultAttributes.put("revenue", String.valueOf(amountInCents));
            defaultAttributes.put("paymentInstrument", paymentInstrument);
            PyzeEvents.saveKeyValue(defaultAttributes, attributes);
            //update event browsing.
            PyzeEvents.saveEventFlow(EVENT_NAME_PAYMENT_REVENUE);
        }

        /**
         * Every revenue overload and wrapper stores this same name. Only "paymentInstrument", when
         * present, tells them apart.
         */
        private static final String EVENT_NAME_PAYMENT_REVENUE = "~ecor";
    }
}
