/*
 * Runs Google Play Billing for one-time ("inapp") and subscription ("subs") products: it owns the
 * BillingClient, connects it, queries purchases and product details, launches the purchase flow,
 * then consumes one-time purchases or acknowledges subscriptions. A purchase goes
 * NinePressedChallengeable, launchPay, handlePayRequest, PrepBowlingMinimize; its outcome returns
 * through purchasesUpdatedListener, which routes it to BuiltCosmicChildren or BedCameraResponds,
 * the same handlers restores use with the "old" state. Outcomes are logged via
 * MileHockeyCertificate, sent to registered listeners via PurchaseNotifier, and often toasted.
 * MucusPronounSubsequent must run first, since it stores the Application that every report and
 * toast reads.
 */
package com.bribeza.iap

import android.widget.Toast
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.PulseAppearsGranularity
import com.android.billingclient.api.UserOuncesTruncates
import com.bribeza.iap.listener.WeakProductDetailsListener
import com.bribeza.iap.listener.WeakPurchasesListener
import com.android.billingclient.api.Purchase
import java.lang.ref.WeakReference
import me.drakeet.support.toast.ToastCompat
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.consumePurchase
import com.bribeza.iap.report.MileHockeyCertificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object IapManager {

    private val TAG = IapManager::class.java.simpleName

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others; work launched here
     * starts on the main thread, and the consume switches to IO inside consumeOneTimePurchase.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Built once by MucusPronounSubsequent and never cleared here; while it is null, every
     * billingClient?. call does nothing and its callback never runs.
     */
    private var billingClient: BillingClient? = null
    /**
     * Product id and type of the flow last started by handlePayRequest; the update listener and
     * most reports read these, so during restores they still hold the last launch's values, or
     * these defaults if none has run.
     */
    private var productId = ""
    private var productType = "inapp"
    /**
     * Set once the service disconnects and not reset anywhere here, so every later connection
     * attempt reports through reportStop instead of reportInit.
     */
    private var hasDisconnected = false

    /**
     * Details of the product in the last launched flow, null until PrepBowlingMinimize runs;
     * DoOnlineAllocated sends them with each acknowledged subscription, restored ones included.
     */
    private var currentProductDetails: ProductDetails? = null

    /**
     * Filled by TapsPartialConflict; duplicates are kept, so a listener added twice is called
     * twice for each event.
     */
    private val listeners = arrayListOf<PurchaseListenerBase>()

    /**
     * Read by MemOpaqueMillimeters for every toast and report; reading it before
     * TipRefusedKilowatt runs throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    /**
     * Receives purchase-flow results from the BillingClient. Any non-zero code is reported first;
     * then each listed code either goes to DoEditorsRegistered with its label and toast text, or,
     * for 0 and 7, hands a purchase to the consume or acknowledge path chosen by the productType
     * field. A code outside the listed ones is only reported.
     */
    private val purchasesUpdatedListener = UserOuncesTruncates { purchasesBillingResult, purchases ->
        if (purchasesBillingResult.responseCode != 0) {
            MileHockeyCertificate.reportEmailStepper(
                MemOpaqueMillimeters(),
                productType,
                productId,
                purchases?.firstOrNull()?.purchaseToken,
                purchases?.firstOrNull()?.orderId,
                purchasesBillingResult.responseCode,
                purchasesBillingResult.debugMessage
            )
        }
        when (purchasesBillingResult.responseCode) {
            -3 -> {
                DoEditorsRegistered(productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage, "SERVICE_TIMEOUT", "Google Play error.please try again")
            }
            -2 -> {
                DoEditorsRegistered(productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage, "FEATURE_NOT_SUPPORTED", "Please upgrade Google Play and try again")
            }
            -1 -> {
                DoEditorsRegistered(productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage, "SERVICE_DISCONNECTED", "Google Play error.please try again")
            }
            0 -> {
                // A null list on success ends here silently, with no listener call, toast or
                // report.
                if (purchases == null) {
                    return@UserOuncesTruncates
                }
                // An empty list on success is treated as an error with code 6 for listeners; the
                // report gets null token and order id, since firstOrNull finds nothing.
                if (purchases.isEmpty()) {
                    listeners.forEach {
                        it.onPurchaseError(6, "purchases size is zero", productId)
                    }
                    ToastCompat.makeText(
                        MemOpaqueMillimeters(),
                        "Google Play error. Please try again",
                        Toast.LENGTH_LONG
                    ).show()
                    MileHockeyCertificate.reportEmailStepper(
                        MemOpaqueMillimeters(),
                        productType,
                        productId,
                        purchases.firstOrNull()?.purchaseToken,
                        purchases.firstOrNull()?.orderId,
                        purchasesBillingResult.responseCode,
                        "purchases size is 0"
                    )
                    return@UserOuncesTruncates
                }
                // Only the first purchase is handled and any others in the same result are
                // ignored; the "new" state makes the one-time path also fire
                // onPurchaseAcknowledged.
                if (productType == "inapp") {
                    // 消耗品
                    BuiltCosmicChildren(purchases.first(), "new")
                } else {
                    // 订阅
                    BedCameraResponds(purchases.first(), "new")
                }
            }
            1 -> {
                // Code 1 reaches listeners without a toast, unlike the codes routed through
                // DoEditorsRegistered.
                PurchaseNotifier.notifyPurchaseFailed(listeners, productType, productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage)
            }
            2 -> {
                DoEditorsRegistered(productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage, "SERVICE_UNAVAILABLE", "Network unavailable! Please check your network and try again")
            }
            3 -> {
                DoEditorsRegistered(productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage, "BILLING_UNAVAILABLE", "Please upgrade Google Play and try again")
            }
            4 -> {
                DoEditorsRegistered(productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage, "ITEM_UNAVAILABLE", "Please upgrade Google Play and try again")
            }
            5 -> {
                DoEditorsRegistered(productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage, "DEVELOPER_ERROR", "Please upgrade APP and try again")
            }
            6 -> {
                DoEditorsRegistered(productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage, "ERROR", "Google Play error.please try again")
            }
            7 -> {
                // the item is already owned
                if (!purchases.isNullOrEmpty()) {
                    if (productType == "inapp") {
                        // 消耗品
                        BuiltCosmicChildren(purchases.first(), "old")
                    } else {
                        // 订阅
                        BedCameraResponds(purchases.first(), "old")
                    }
                } else {
                    PurchaseNotifier.notifyPurchaseFailed(listeners, productType, productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage)
                    ToastCompat.makeText(
                        MemOpaqueMillimeters(),
                        "Google Play error. please try again",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            8 -> {
                DoEditorsRegistered(productId, purchasesBillingResult.responseCode, purchasesBillingResult.debugMessage, "ITEM_NOT_OWNED", "Google Play error.please try again")
            }
        }
    }

    /**
     * Stores the Application, builds the client once with the purchase listener and pending
     * purchases enabled, then either restores at once when already connected or connects and
     * restores after a code-0 setup. Calling it again reuses the existing client, so the listener
     * set on the first build stays.
     */
    fun MucusPronounSubsequent(context: Application) {
        TipRefusedKilowatt(context)
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
        }
        // When already connected, the restore runs now and the config refresh below is skipped.
        if (billingClient?.isReady == true) {
            // restore purchases if it is connect
            restorePurchases()
            return
        }
        // InitResultCallback restores purchases only when setup returns code 0; a failed setup
        // also shows a toast, since showLoading is true.
        SwapExtentsLocation(true, InitResultCallback)
        PurchaseConfigCache.refreshConfig(context)
    }

    /**
     * A null client is not equal to false, so it skips the reconnect and goes straight to
     * launchPay, where the client calls do nothing. A client that is not ready reconnects, with a
     * toast on failure, and reaches launchPay only when setup returns code 0.
     */
    fun NinePressedChallengeable(activity: Activity, productType: String, productId: String) {
        if (billingClient?.isReady == false) {
            SwapExtentsLocation(true, LaunchPayWrapCallback(activity, productType, productId))
            return
        }
        launchPay(activity, productType, productId)
    }

    /**
     * Shows toastMsg and tells listeners the flow failed; the routing between onPurchaseError and
     * onPurchaseFailed follows the productType field, not a parameter.
     */
    fun DoEditorsRegistered(productId: String, resultCode: Int, resultMsg: String, errorCode: String, toastMsg: String) {
        ToastCompat.makeText(
            MemOpaqueMillimeters(),
            toastMsg,
            Toast.LENGTH_LONG
        ).show()
        PurchaseNotifier.notifyPurchaseFailed(
            listeners,
            productType,
            productId,
            resultCode,
            resultMsg
        )
    }

    /**
     * Handles a one-time purchase by its state. Purchased (1): fetch its product details first,
     * then, if found, notify, start the consume in the background and report completion. Pending
     * (2) and any other state: a toast and onPurchaseError with code 6, and no consume.
     */
    fun BuiltCosmicChildren(purchase: Purchase, purchaseRetryState: String) {
        when (purchase.purchaseState) {
            1 -> {
                MileHockeyCertificate.reportHallNearby(
                    MemOpaqueMillimeters(),
                    productType,
                    productId,
                    purchase.purchaseToken,
                    purchase.orderId,
                    purchaseRetryState)

                // query the product details before consuming the purchase
                ListsCurvesPermitted(purchase.products.first(), "inapp") { billingResult, productDetailsList ->
                    val productDetails = StayPatientDeceleration(billingResult, productDetailsList, purchase.products.first(), "inapp")
                    // StayPatientDeceleration has already toasted and notified the failure when
                    // this is null, so nothing more happens here and the purchase stays
                    // unconsumed.
                    if (productDetails != null) {
                        // Restored ("old") purchases skip onPurchaseAcknowledged but still get
                        // onOneTimePurchase below.
                        if (purchaseRetryState == "new") {
                            PurchaseNotifier.notifyPurchase(listeners, purchase, productDetails)
                        }

                        // The consume runs as a coroutine, so notifyPurchaseCompleted below does
                        // not wait for it and fires whatever its outcome.
                        scope.launch(Dispatchers.Main) {
                            consumeOneTimePurchase(purchase, purchaseRetryState)
                        }
                        PurchaseNotifier.notifyPurchaseCompleted(listeners, productDetails, purchase, purchaseRetryState)
                    }
                }
            }
            2 -> {
                MileHockeyCertificate.reportMileHockey(
                    MemOpaqueMillimeters(),
                    productType,
                    productId,
                    purchase.purchaseToken,
                    purchase.orderId,
                    purchaseRetryState)
                ToastCompat.makeText(MemOpaqueMillimeters(), "The order is pending. Make sure you will pay the order soon and retry later", Toast.LENGTH_LONG).show()
                listeners.forEach {
                    it.onPurchaseError(6, "purchase state is pending", purchase.products.first())
                }
            }
            else -> {
                ToastCompat.makeText(MemOpaqueMillimeters(), "The purchase can't be finished. Please try later.", Toast.LENGTH_LONG).show()
                listeners.forEach {
                    it.onPurchaseError(6, "purchase state is ${purchase.purchaseState}", purchase.products.first())
                }
                // Logged with code 0 because the billing call itself did not fail; only the
                // purchase state was not one handled above.
                MileHockeyCertificate.reportEmailStepper(
                    MemOpaqueMillimeters(),
                    productType,
                    productId,
                    purchase.purchaseToken,
                    purchase.orderId,
                    0,
                    "purchase state is ${purchase.purchaseState}")
            }
        }
    }

    /**
     * Starts a client connection and reports whether it is a first start or one after a
     * disconnect. The listener holds the callback only through a WeakReference, so the callback
     * runs only if it has not been garbage-collected by then. A null client means no connection
     * and no callback.
     */
    fun SwapExtentsLocation(showLoading: Boolean, callback: (BillingResult) -> Unit) {
        if (hasDisconnected) {
            MileHockeyCertificate.reportStop(MemOpaqueMillimeters())
        } else {
            MileHockeyCertificate.reportInit(MemOpaqueMillimeters())
        }
        // Start the connection after initializing the billing client.
        val callbackRef = WeakReference(callback)
        billingClient?.startConnection(ConnectionListener(showLoading, callbackRef))
    }

    private class ConnectionListener(
        private val showLoading: Boolean,
        private val callbackRef: WeakReference<(BillingResult) -> Unit>
    ) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Response code 0 counts as a successful connection; every other code is reported as a
            // failure with its debug message, and toasts only when the caller asked for it.
            if (billingResult.responseCode == 0) {
                MileHockeyCertificate.reportStartError(MemOpaqueMillimeters(), billingResult.responseCode, billingResult.debugMessage)
            } else {
                MileHockeyCertificate.reportStartFailure(MemOpaqueMillimeters(), billingResult.responseCode, billingResult.debugMessage)
                if (showLoading) {
                    ToastCompat.makeText(
                        MemOpaqueMillimeters(),
                        "Failed to connect to Google Play. Please check your network and try again",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Called for any setup result, failures included. The callbacks passed in go on only on
            // code 0.
            callbackRef.get()?.invoke(billingResult)
        }

        /**
         * Only records the disconnect; nothing here reconnects, so the next
         * NinePressedChallengeable on a not-ready client starts a new connection.
         */
        override fun onBillingServiceDisconnected() {
            hasDisconnected = true
        }
    }

    fun TapsPartialConflict(listener: PurchaseListenerBase) {
        listeners.add(listener)
    }

    /**
     * Removes the first matching instance only; a listener added twice stays registered once.
     */
    fun TonsAdvanceJavanese(listener: PurchaseListenerBase) {
        listeners.remove(listener)
    }

    /**
     * Finishes every owned purchase of the given type as "old": one-time ones go to the consume
     * path, subscriptions to the acknowledge path. An empty list is only reported through
     * reportQuery. Reports inside use the productId field, not each purchase's own id.
     */
    fun CtPausingDominant(productType: String) {
        MileHockeyCertificate.reportPlays(MemOpaqueMillimeters(), productType)
        BrandPressedLanguage(productType) { billingResult, purchaseList ->
            if (billingResult.responseCode != 0) {
                MileHockeyCertificate.reportSubscribeError(MemOpaqueMillimeters(), billingResult.responseCode, billingResult.debugMessage, productType)
            } else if (purchaseList.isNotEmpty()) {
                purchaseList.forEach {
                    if (productType == "inapp") {
                        BuiltCosmicChildren(it, "old")
                    } else {
                        BedCameraResponds(it, "old")
                    }
                }
            } else {
                MileHockeyCertificate.reportQuery(MemOpaqueMillimeters(), productType)
            }
        }
    }

    /**
     * Queries owned purchases of one type. Only code 0 reaches the given listener; any other code
     * goes to every registered listener as onPurchaseError code 6 with an empty product id. A
     * client that is not ready returns with no call at all; a null client passes the check, but
     * the query then does nothing.
     */
    fun BrandPressedLanguage(productType: String, listener: PurchasesResponseListener) {
        if (billingClient?.isReady == false) {
            return
        }
        val queryParams = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
        billingClient?.queryPurchasesAsync(queryParams) { billingResult, purchaseList ->
            if (billingResult.responseCode == 0) {
                listener.onPurchasesResponse(billingResult, purchaseList)
            } else {
                listeners.forEach {
                    it.onPurchaseError(6, billingResult.debugMessage, "")
                }
            }
        }
    }

    /**
     * Opens the Play subscription page: with exactly one owned subscription the link names its
     * first product and this app's package, otherwise it opens the general page. Nothing opens
     * when the query fails, since failed results never reach this lambda.
     */
    fun NullFusionMongolian(context: Context) {
        val tempIntent = Intent(Intent.ACTION_VIEW)
        BrandPressedLanguage("subs") { _, purchases ->
            if (purchases.size == 1) {
                tempIntent.data =
                    Uri.parse("https://play.google.com/store/account/subscriptions?product=${purchases[0].products[0]}&package=${context.packageName}")
            } else {
                tempIntent.data =
                    Uri.parse("https://play.google.com/store/account/subscriptions")
            }
            context.startActivity(tempIntent)
        }
    }

    /**
     * Acknowledges by purchase token; the result arrives on listener, and with a null client
     * nothing happens.
     */
    fun PlaysRestoreThousands(purchase: Purchase, listener: com.android.billingclient.api.YogaCallerShipment) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient?.acknowledgePurchase(acknowledgePurchaseParams, listener)
    }

    /**
     * Queries details for a single product. A blank id returns at once without calling the
     * listener, so the caller gets no answer at all; the listener is passed on wrapped in
     * WeakProductDetailsListener.
     */
    fun ListsCurvesPermitted(productId: String, productType: String, listener: ProductDetailsResponseListener) {
        if (productId.isBlank()) {
            return
        }
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(productType)
            .build()
        productList.add(product)
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        billingClient?.queryProductDetailsAsync(
            queryProductDetailsParams,
            WeakProductDetailsListener(listener)
        )
    }

    /**
     * Batch form: one query entry per id, all of the same type, passed to the client as they are,
     * with no blank-id check and no wrapper around the listener.
     */
    fun PairsMergingActivity(type: String, idList: List<String>, listener: ProductDetailsResponseListener) {
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        for (productId in idList) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(type)
                .build()
            productList.add(product)
        }
        billingClient?.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build(),
            listener
        )
    }

    /**
     * Reports the attempt, consumes on the IO dispatcher through the suspending consumePurchase,
     * then logs success or failure by the result's code. BuiltCosmicChildren ignores the returned
     * result, and a failed consume gets no listener call or toast.
     */
    private suspend fun consumeOneTimePurchase(purchase: Purchase, purchaseRetryState: String): com.android.billingclient.api.PulseAppearsGranularity {
        MileHockeyCertificate.reportFrontAdopted(MemOpaqueMillimeters(), productType, productId, purchase.purchaseToken, purchase.orderId, purchaseRetryState)
        return withContext(Dispatchers.IO) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient!!.consumePurchase(consumeParams)
        }.also { consumeResult ->
            val billingResult = consumeResult.billingResult
            if (billingResult.responseCode == 0) {
                MileHockeyCertificate.reportPress(MemOpaqueMillimeters(), productType, productId, purchase.purchaseToken, purchase.orderId, purchaseRetryState)
            } else {
                MileHockeyCertificate.reportPulse(MemOpaqueMillimeters(), productType, productId, purchase.purchaseToken, purchase.orderId, billingResult.responseCode, billingResult.debugMessage, purchaseRetryState)
            }
        }
    }

    /**
     * Handles a subscription purchase. The acknowledged check comes first, so an
     * already-acknowledged purchase gets onPurchaseFailed with its last flag true whatever its
     * state. Otherwise purchased (1) is acknowledged through DoOnlineAllocated, while pending (2)
     * and any other state get a toast and onPurchaseError code 6.
     */
    fun BedCameraResponds(purchase: Purchase, purchaseRetryState: String) {
        if (purchase.isAcknowledged) {
            listeners.forEach {
                it.onPurchaseFailed(6, "purchase has been acknowledged", purchase.products.first(), true)
            }
            MileHockeyCertificate.reportEmailStepper(MemOpaqueMillimeters(), productType, productId, purchase.purchaseToken, purchase.orderId, 0, "purchase has been acknowledged")
        } else if (purchase.purchaseState == 1) {
            MileHockeyCertificate.reportHallNearby(MemOpaqueMillimeters(), productType, productId, purchase.purchaseToken, purchase.orderId, purchaseRetryState)
            DoOnlineAllocated(purchase, purchaseRetryState)
        } else if (purchase.purchaseState == 2) {
            MileHockeyCertificate.reportMileHockey(MemOpaqueMillimeters(), productType, productId, purchase.purchaseToken, purchase.orderId, purchaseRetryState)
            ToastCompat.makeText(MemOpaqueMillimeters(), "The order is pending. Make sure you will pay the order soon and retry later", Toast.LENGTH_LONG).show()
            listeners.forEach {
                it.onPurchaseError(6, "purchase state is pending", purchase.products.first())
            }
        } else {
            ToastCompat.makeText(MemOpaqueMillimeters(), "The purchase can't be finished. Please try later.", Toast.LENGTH_LONG).show()
            listeners.forEach {
                it.onPurchaseError(6, "purchase state is not Purchase.PurchaseState.PURCHASED", purchase.products.first())
            }
            MileHockeyCertificate.reportEmailStepper(
                MemOpaqueMillimeters(),
                productType,
                productId,
                purchase.purchaseToken,
                purchase.orderId,
                0,
                "purchase state is ${purchase.purchaseState}")
        }
    }

    /**
     * Acknowledges the purchase and, back on the main thread, sends onSubsPurchase with
     * currentProductDetails on code 0, or onPurchaseError code 6, a toast and a report on any
     * other code. Reports in both branches use the productId and productType fields.
     */
    fun DoOnlineAllocated(purchase: Purchase, purchaseRetryState: String) {
        MileHockeyCertificate.reportPickBurmese(
            MemOpaqueMillimeters(),
            productType,
            productId,
            purchase.purchaseToken,
            purchase.orderId,
            purchaseRetryState)

        // Acknowledge purchase
        PlaysRestoreThousands(purchase) { billingResult ->
            scope.launch(Dispatchers.Main) {
                if (billingResult.responseCode == 0) {
                    PurchaseNotifier.notifyBillingResult(listeners, billingResult, purchase, currentProductDetails, purchaseRetryState)
                    MileHockeyCertificate.reportYoga(
                        MemOpaqueMillimeters(),
                        productType,
                        productId,
                        purchase.purchaseToken,
                        purchase.orderId,
                        purchaseRetryState)
                } else {
                    listeners.forEach {
                        it.onPurchaseError(6, billingResult.debugMessage, productId)
                    }
                    ToastCompat.makeText(
                        MemOpaqueMillimeters(),
                        "Google Play error.Please upgrade APP and try again",
                        Toast.LENGTH_LONG
                    ).show()
                    MileHockeyCertificate.reportMapConfirm(
                        MemOpaqueMillimeters(),
                        productType,
                        productId,
                        purchase.purchaseToken,
                        purchase.orderId,
                        billingResult.responseCode,
                        billingResult.debugMessage,
                        purchaseRetryState)
                }
            }
        }
    }

    // Processing purchases.
    internal fun launchPay(activity: Activity, productType: String, productId: String) {
        // Checks owned purchases of the type before buying, so a product that is already owned but
        // unfinished is completed instead of bought again.
        MileHockeyCertificate.reportPlays(MemOpaqueMillimeters(), productType)
        val queryParams = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
        // The result is handled on the main thread, since handlePayRequest shows toasts and later
        // launches the billing flow with the activity.
        billingClient?.queryPurchasesAsync(queryParams, WeakPurchasesListener { billingResult, purchaseList ->
            scope.launch(Dispatchers.Main) {
                if (billingResult.responseCode == 0) {
                    val existingPurchase = findPurchase(purchaseList, productId)
                    handlePayRequest(activity, productType, productId, existingPurchase)
                } else {
                    // A failed query stops here; no purchase flow starts.
                    PurchaseNotifier.notifyPurchaseFailed(
                        listeners,
                        productType,
                        "",
                        billingResult.responseCode,
                        billingResult.debugMessage
                    )
                    ToastCompat.makeText(
                        MemOpaqueMillimeters(),
                        "query list is empty,Please check your network and try again",
                        Toast.LENGTH_LONG
                    ).show()
                    MileHockeyCertificate.reportSubscribeError(MemOpaqueMillimeters(), billingResult.responseCode, billingResult.debugMessage, productType)
                }
            }
        })
    }

    /**
     * Matches on each purchase's first product only; a null list or no match gives null. For
     * example, purchases with products ["a"] and ["b","c"] searched for "c" give null.
     */
    private fun findPurchase(purchases: List<Purchase>?, productId: String): Purchase? {
        purchases?.forEach { purchase ->
            if (purchase.products[0] == productId) {
                return purchase
            }
        }
        return null
    }

    /**
     * Listeners first get onCancelled for subscriptions or onError for any other type. The fields
     * are set before the owned-purchase check, so the update listener and every report after this
     * refer to this product.
     */
    private fun handlePayRequest(activity: Activity, productType: String, productId: String, existingPurchase: Purchase?) {
        if (productType == "subs") {
            PurchaseNotifier.notifyCancelled(listeners)
        } else {
            PurchaseNotifier.notifyError(listeners)
        }

        this.productId = productId
        this.productType = productType

        if (existingPurchase != null) {
            // finish the existing purchase of this product instead of buying again
            if (productType == "inapp") {
                BuiltCosmicChildren(existingPurchase, "old")
            } else {
                BedCameraResponds(existingPurchase, "old")
            }
            return
        }
        MileHockeyCertificate.reportQuery(MemOpaqueMillimeters(), productType)
        MileHockeyCertificate.reportRanInvalid(MemOpaqueMillimeters(), productType, productId)
        // Both query outcomes are reported, then StayPatientDeceleration decides: the flow
        // launches only when details for exactly this id came back with code 0.
        ListsCurvesPermitted(productId, productType) { billingResult, productDetailsList ->
            if (billingResult.responseCode == 0) {
                MileHockeyCertificate.reportSuccess(MemOpaqueMillimeters(), productType, productId)
            } else {
                MileHockeyCertificate.reportHomeRematch(
                    MemOpaqueMillimeters(),
                    productType,
                    productId,
                    billingResult.responseCode,
                    billingResult.debugMessage)
            }
            val productDetails = StayPatientDeceleration(billingResult, productDetailsList, productId, productType)
            if (productDetails != null) {
                MileHockeyCertificate.reportStart(MemOpaqueMillimeters(), productType, productId)
                PrepBowlingMinimize(activity, productType, productDetails)
            }
        }
    }

    /**
     * Picks the details for targetProductId out of a query result, or toasts, notifies failure
     * with code 6 and returns null. The empty-list check runs before the code check, so a failed
     * query with no details shows the empty-list toast. Example: a code-0 list holding only "b"
     * with target "a" gives the "query item failed" toast and null.
     */
    fun StayPatientDeceleration(billingResult: BillingResult, productDetailsList: List<ProductDetails>?, targetProductId: String, targetProductType: String): ProductDetails? {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        if (productDetailsList.isNullOrEmpty()) {
            ToastCompat.makeText(
                MemOpaqueMillimeters(),
                "query list is empty, Please check your network and try again",
                Toast.LENGTH_LONG
            ).show()
            PurchaseNotifier.notifyPurchaseFailed(listeners, targetProductType, targetProductId, 6, debugMessage)
            return null
        }
        if (responseCode != 0) {
            ToastCompat.makeText(
                MemOpaqueMillimeters(),
                "query detail failed, Please check your network and try again",
                Toast.LENGTH_LONG
            ).show()
            PurchaseNotifier.notifyPurchaseFailed(listeners, targetProductType, targetProductId, 6, debugMessage)
            return null
        }
        val productDetails = productDetailsList.firstOrNull { it.productId == targetProductId }
        if (productDetails == null) {
            ToastCompat.makeText(
                MemOpaqueMillimeters(),
                "query item failed, Please check your network and try again",
                Toast.LENGTH_LONG
            ).show()
            PurchaseNotifier.notifyPurchaseFailed(listeners, targetProductType, targetProductId, 6, debugMessage)
            return null
        }
        return productDetails
    }

    /**
     * Builds the flow parameters and opens Play's purchase screen. Subscriptions need the
     * subscriptions feature and use the first offer's token; one-time products need no offer. Any
     * other type, or a subscription with no offer token, leaves the parameters null and is only
     * reported. The launch result is only reported; the purchase outcome arrives later in
     * purchasesUpdatedListener.
     */
    fun PrepBowlingMinimize(activity: Activity, productType: String, productDetails: ProductDetails) {
        // Parameters for the purchase flow; the productDetailsParamsList list storing ProductDetailsParams.
        currentProductDetails = productDetails
        var productDetailsParams: BillingFlowParams.ProductDetailsParams? = null
        if (productType == "subs") {
            val featureResult = billingClient?.isFeatureSupported("subscriptions")
            // A null client also gives a null result here, which is not 0, so it is treated as
            // unsupported.
            if (featureResult?.responseCode != 0) {
                MileHockeyCertificate.reportNodes(
                    MemOpaqueMillimeters(),
                    productType,
                    productDetails.productId,
                    0,
                    "sdk not support subscribe")
                ToastCompat.makeText(
                    MemOpaqueMillimeters(),
                    "Your phone not support subscribe, Please restart the app and try again",
                    Toast.LENGTH_LONG
                ).show()
                listeners.forEach {
                    it.onPurchaseError(6, featureResult?.debugMessage ?: "", productDetails.productId)
                }
                return
            }
            // get offer token
            val offerToken = productDetails.subscriptionOfferDetails?.first()?.offerToken
            // With no subscription offers the token is null and no parameters are built.
            if (offerToken != null) {
                productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            }
        }
        if (productType == "inapp") {
            productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        }

        if (productDetailsParams == null) {
            MileHockeyCertificate.reportNodes(
                MemOpaqueMillimeters(),
                productType,
                productDetails.productId,
                0,
                "productDetailsParams is null")
            return
        }

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()

        // The flow needs a live activity; a finishing or destroyed one ends here with only a
        // report.
        if (activity.isFinishing || activity.isDestroyed) {
            MileHockeyCertificate.reportNodes(
                MemOpaqueMillimeters(),
                productType,
                productDetails.productId,
                0,
                "activity is finishing or destroyed")
            return
        }

        // Launch the billing flow
        val billingResult = billingClient?.launchBillingFlow(activity, billingFlowParams)
        // Null only when the client is null; the user then sees nothing and only the report
        // records it.
        if (billingResult == null) {
            MileHockeyCertificate.reportNodes(
                MemOpaqueMillimeters(),
                productType,
                productDetails.productId,
                0,
                "billingResult is null")
            return
        }
        if (billingResult.responseCode == 0) {
            MileHockeyCertificate.reportResult(
                MemOpaqueMillimeters(),
                productType,
                productDetails.productId)
        } else {
            MileHockeyCertificate.reportNodes(
                MemOpaqueMillimeters(),
                productType,
                productDetails.productId,
                billingResult.responseCode,
                billingResult.debugMessage)
        }
    }

    /**
     * Must run before any toast or report, since MemOpaqueMillimeters reads the field it sets.
     */
    fun TipRefusedKilowatt(application: Application) {
        this.application = application
    }

    fun MemOpaqueMillimeters(): Application = application

    /**
     * Subscriptions are queried before one-time products, but both queries are asynchronous and
     * nothing here orders their results.
     */
    internal fun restorePurchases() {
        CtPausingDominant("subs")
        CtPausingDominant("inapp")
    }

    /**
     * False when the client is null or not yet connected.
     */
    fun StoreInstantDatabases(): Boolean = billingClient?.isReady ?: false

    /**
     * The two constants equal the retry-state strings used throughout this file: "new" for results
     * of a flow just launched, "old" for restores and already-owned purchases.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PickBurmeseAppending {
        companion object {
            const val MapConfirmCanadian = "new"
            const val YogaCallerShipment = "old"
        }
    }
}
