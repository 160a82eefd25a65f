package app.ui.holder

import android.app.Service
import android.content.Context
import android.os.BadParcelableException
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.A_2
import androidx.recyclerview.widget.RecyclerView

import com.quanevo.minecraftvn123.theplantae.PurchaseActivity
import com.google.android.gms.internal.measurement.i0_2
import com.google.android.gms.internal.measurement.k0_2
import com.google.android.gms.internal.measurement.l0_2
import com.google.android.gms.internal.measurement.w_2

import java.nio.file.attribute.FileAttribute
import java.util.Collections
import java.util.EnumMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.coroutineContext

import app.analytics.AnalyticsService
import app.analytics.ConsentKey
import app.analytics.ConsentOrigin
import app.analytics.LevelMapping
import app.analytics.MeasurementRuntime
import app.analytics.ServiceLog
import app.ui.ProductDetailsListener

import async.CompletionSource
import billing.ProductSpecBuilder
import billing.SetupResult
import billing.StoreConnectionListener
import collectors.CheckedCollector
import common.LevelIndex
import core.ContextHolder
import defaults.DefaultModule
import encoding.BaseEncoder
import events.EventBuilder
import factory.CombinedProvider
import flow.ValueCollector
import flow.ValueFlow
import inject.CachedProvider
import inject.ValueProvider
import list.ListHolder
import logging.LogTask
import logs.LogChannel
import measurement.MeasurementListener
import modules.ModuleProvider
import overscroll.EdgeChecker
import overscroll.ViewProvider
import pager.PageListener
import pager.PagerScreen
import payload.EventPayload
import providers.LazyProvider
import query.ParamsBuilder
import remote.TokenCallback
import rpc.Headers
import service.ServiceComponent
import setup.ContextModule
import stats.StatsBuilder
import support.AttributeSupplier
import support.EventKind
import support.EventLogger
import support.FrozenList
import support.InstallationIdSource
import support.StatsRecord
import support.StoreOptions
import support.StoredFileAttribute
import support.TempFileSupport
import support.TimingStats
import sync.AuthTokenListener
import sync.Repository
import tasks.BackgroundExecutor
import tasks.LoggerConfig
import text.TextViewHelper
import tracing.Tracer
import transport.ClientStream
import transport.StreamState
import util.Checks
import widget.ActionCallback
import widget.OverflowPresenter

class TaggedHolder @JvmOverloads constructor(@JvmField val kind: Int, @JvmField var value: Any? = null)
    : MenuPresenterCallback,
    ActionCallback,
    MenuModelCallback,
    ValueProvider,
    PageListener,
    AttributeSupplier,
    TokenCallback,
    ValueFlow,
    AuthTokenListener,
    StoreConnectionListener,
    ViewProvider,
    EdgeChecker
{

    // Kind 17 builds a chain of lazily created providers: a ContextHolder tagged 9, a default
    // module, a ContextModule, and their combination through w_2. The result is wrapped in a
    // TaggedProvider tagged 17. Every other version instead gets an EventLogger whose installation
    // id comes from the store named "shared-installation-id".
    constructor(context: Context, version: Int) : this(version, when (version) {
        17 -> {
            val holder = ContextHolder(context, 9)
            val defaultsProvider = LazyProvider.of(DefaultModule.INSTANCE)
            val module = ContextModule(holder)
            val combined = LazyProvider.of(w_2(holder, defaultsProvider, module))
            LazyProvider.of(TaggedProvider(17, combined))
        }
        else -> {
            EventLogger(context,
                LoggerConfig(context),
                InstallationIdSource(context, StoreOptions.named("shared-installation-id").build()),
                "shared-installation-id")
        }
    })

    // The holder is first wrapped as kind 5, whose get() returns holder.value. The cached
    // providers are built in dependency order: r2 needs r1, and std needs both r2 and r3. The
    // final TaggedProvider tagged 4 wraps std and becomes the value of a kind 6 holder.
    constructor(holder: ContextHolder) : this(6, TaggedHolder(5, holder).let {
        val r1 = CachedProvider.of(ModuleProvider(it, 1))
        val r2 = CachedProvider.of(w_2(it, 14, r1))
        val r3 = CachedProvider.of(ModuleProvider(it, 0))
        val std = CachedProvider.of(CombinedProvider(r2, r3, it, 25))
        CachedProvider.of(TaggedProvider(4, std))
    })

    // Kind 23 holds a consent map that starts empty. toString() reports every key missing from it
    // as UNSET.
    constructor() : this(23, EnumMap<ConsentKey, ConsentOrigin>(ConsentKey::class.java))

    // The given entries are copied into a fresh EnumMap, so setOrigin and setOriginFromCode change
    // only this holder's map and never the caller's.
    @Suppress("UNCHECKED_CAST")
    constructor(map: EnumMap<*, *>): this(23, EnumMap<ConsentKey, ConsentOrigin>(ConsentKey::class.java).apply { putAll(map as EnumMap<ConsentKey, ConsentOrigin>) })

    // Kind 21 wraps the TextView in a TextViewHelper.
    constructor(view: TextView): this(21, TextViewHelper(view))

    // Kind 15 stores the suspend block that collect() runs against a CheckedCollector.
    constructor(block: suspend (CheckedCollector) -> Unit): this(15, block)

    // Returns the stored attribute itself, so the holder must have been built with a
    // StoredFileAttribute value or the cast throws.
    override fun supply(): FileAttribute<*> {
        @Suppress("UNUSED_VARIABLE") val supplier: AttributeSupplier = TempFileSupport.attributeSupplier
        return value as StoredFileAttribute
    }
    // Unwraps one level of ContextHolder; the kind 5 holder made in the ContextHolder constructor
    // relies on this.
    override fun get(): Any? {
        return (value as ContextHolder).value
    }
    // Kind 26 checks horizontal scrolling of a RecyclerView, and every other kind checks vertical
    // scrolling of a ScrollView. Direction 1 asks whether the view can scroll further toward the
    // end, so false from canScroll means the view is already at the end.
    override fun isAtEnd(): Boolean {
        return when (kind) {
            26 -> !((value as ListHolder).view as RecyclerView).canScrollHorizontally(1)
            else -> !(value as ScrollView).canScrollVertically(1)
        }
    }
    // Closing a submenu also closes its whole root menu, passing false. The close is then
    // forwarded to the presenter's callback, and nothing is forwarded when that callback is null.
    override fun onCloseMenu(menu: MenuModel, allClosing: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.getRootMenu().close(false)
        }

        (value as OverflowPresenter).callback?.onCloseMenu(menu, allClosing)
    }
    // Mirrors isAtEnd with direction -1, so it reports whether the view is at the start: the left
    // edge for kind 26, the top for the others.
    override fun isAtStart(): Boolean {
        return when (kind) {
            26 -> !((value as ListHolder).view as RecyclerView).canScrollHorizontally(-1)
            else -> !(value as ScrollView).canScrollVertically(-1)
        }
    }
    // Opening the presenter's own root menu is refused. Any other parent is assumed to be a
    // SubMenuModel, whose item id is recorded before the callback is consulted. A missing callback
    // yields false.
    override fun onOpenSubMenu(parent: MenuModel): Boolean {
        val presenter = value as OverflowPresenter
        if (parent === presenter.menu)
            return false
        presenter.openSubMenuId = (parent as SubMenuModel).item.id
        return presenter.callback?.onOpenSubMenu(parent) ?: false
    }
    // The new token is stored on the connection before anything is sent. While disconnected,
    // nothing else happens. While connected, a non-null token triggers re-authentication, and a
    // null token sends "unauth" with an empty map after verifying it is still connected and that
    // the stored token is null.
    override fun onTokenChanged(token: String?) {
        val s = value as Repository
        s.logger.debug("Auth token changed, triggering auth token refresh", null)
        val connection = s.connection
        connection.logger.debug("Auth token refreshed.", null)
        connection.authToken = token
        if (connection.isConnected()) {
            if (token != null) {
                connection.sendAuth(false)
            } else {
                Checks.verify(connection.isConnected(), "Must be connected to send unauth.")
                Checks.verify(connection.authToken == null, "Auth token must not be set.")
                connection.sendAction("unauth", false, Collections.emptyMap<String, Any>(), null)
            }
        }
    }
    // Completes the CompletionSource with the token, which may be null.
    override fun onSuccess(token: String?) {
        (value as CompletionSource).setResult(token)
    }
    // Product queries run only when the response code is 0; any other result does nothing.
    // One-time products and subscriptions go in separate queries, and the listeners tagged 0 and 1
    // tell the two replies apart.
    override fun onSetupFinished(result: SetupResult) {
        if (result.responseCode == 0) {
            Log.i("Billing system", "Premium Billing client successfully set up.")
            // The first list holds the single "inapp" product.
            val skuList1 = ArrayList<Any?>()
            val element1 = ProductSpecBuilder()
            element1.productId = "premium_1_lifetime"
            element1.productType = "inapp"
            val element1_1 = element1.build()
            skuList1.add(element1_1)
            // The second list holds both "subs" products.
            val skuList2 = ArrayList<Any?>()
            val element2 = ProductSpecBuilder()
            element2.productId = "premium_1"
            element2.productType = "subs"
            skuList2.add(element2.build())
            val element3 = ProductSpecBuilder()
            element3.productId = "premium_2"
            element3.productType = "subs"
            skuList2.add(element3.build())
            (value as PurchaseActivity).billingClient.queryProducts(
                ParamsBuilder(19, false).apply { setProducts(skuList1) }.build(),
                ProductDetailsListener(this, 0)
            )
            (value as PurchaseActivity).billingClient.queryProducts(
                ParamsBuilder(19, false).apply { setProducts(skuList2) }.build(),
                ProductDetailsListener(this, 1)
            )
        }
    }
    // Never claims the selection, so handling falls to other handlers.
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }
    // The pager callbacks here are deliberately empty.
    override fun onPageSelected(code: Int) {}
    override fun onScrollStateChanged(code: Int) {}
    // Fails the CompletionSource with an Exception carrying the message, which may be null.
    override fun onError(message: String?) {
        (value as CompletionSource).setException(Exception(message))
    }
    override fun onPageScrolled(code: Int, f: Float) {}
    // Only logs the disconnection; no reconnect is attempted here.
    override fun onServiceDisconnected() {
        Log.e("Billing system", "Billing service disconnected.")
    }
    // Valid only for holders whose value is a ScrollView, the same case isAtEnd and isAtStart
    // handle outside kind 26.
    override fun getView(): View {
        return (value as ScrollView)
    }
    // Does nothing while the menu host's overflow is showing. Otherwise it walks the toolbar's
    // CopyOnWriteArrayList, whose iteration uses a snapshot, so entries added or removed during
    // the loop do not disturb it.
    @Suppress("UNCHECKED_CAST")
    override fun onMenuModeChange(menu: MenuModel) {
        (value as Toolbar).r.K?.let { menuHost ->
            if (menuHost.isOverflowShowing())
                return
        }
        with (((value as Toolbar).a0.s as CopyOnWriteArrayList<A_2>)) {
            forEach { a1 ->
                a1.a.s()
            }
        }
    }
    // The path is "/" plus the method's full name. When a body is present, the stream is switched
    // to GET and the Base64 body is appended as the query, for example "/svc/M?" followed by the
    // encoding. Header handling runs under the stream state's lock, and the tracer check in
    // finally runs even if that handling throws.
    fun writeHeaders(request: Headers, body: ByteArray?) {
        Tracer.start()
        try {
            var path = "/" + (value as ClientStream).method.fullName as String
            body?.let {
                (value as ClientStream).useGet = true
                path += "?" + BaseEncoder.BASE64.encode(body)
            }
            synchronized((value as ClientStream).state.lock) {
                StreamState.onHeaders((value as ClientStream).state, request, path)
            }
        } finally {
            checkNotNull(Tracer.impl)
        }
    }
    // Kind 23 yields "1" followed by one origin code per ConsentKey in enum declaration order.
    // Keys absent from the map contribute UNSET's code, so the string length is always one plus
    // the number of keys. Other kinds fall back to the default Any.toString().
    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
        return when (kind) {
            23 -> {
                StringBuilder("1").let {
                    for (key in ConsentKey.values()) {
                        val origin = (value as EnumMap<ConsentKey, ConsentOrigin?>)[key] ?: ConsentOrigin.UNSET
                        it.append(origin.code)
                    }
                    it.toString()
                }
            }
            else -> { super.toString() }
        }
    }
    // The level is mapped through LevelMapping to a branch number. Branches 2 and 3 pick the
    // service channel when fromService is set, the local channel when the message is not
    // monitored, and the plain channel otherwise. Branch 1 uses debug, branch 4 uses verbose, and
    // any other value uses info.
    fun logMessage(level: Int, message: String, args: List<*>, fromService: Boolean, monitored: Boolean) {
        val branch = LevelMapping.table[LevelIndex.ordinalOf(level)]
        val service: ServiceComponent = value as AnalyticsService
        val channel: LogChannel = when (branch) {
            1 -> service.logger().debug
            2 -> if (fromService) service.logger().serviceError
                else if (!monitored) service.logger().localError
                else service.logger().error
            3 -> if (fromService) service.logger().serviceWarning
                else if (!monitored) service.logger().localWarning
                else service.logger().warning
            4 -> service.logger().verbose
            else -> service.logger().info
        }
        // One to three arguments are forwarded individually; note that logTwo takes the arguments
        // before the message. Zero or more than three arguments log only the message.
        when (args.size) {
            1 -> channel.logOne(message, args[0])
            2 -> channel.logTwo(args[0], args[1], message)
            3 -> channel.logThree(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }
    // Both timestamps must be non-zero, or IllegalStateException is thrown before anything is
    // queued. Each group is marked frozen before its items are copied into a FrozenList. A zero
    // code leaves the builder's code untouched. The finished payload is logged on the
    // BackgroundExecutor, not on the caller's thread.
    fun logEvent(eventKind: EventKind, timing: TimingStats) {
        val builder = EventBuilder()
        val start = timing.startTime
        if (start == 0L) {
            throw IllegalStateException()
        }
        val end = timing.endTime
        if (end == 0L) {
            throw IllegalStateException()
        }
        val statsBuilder = StatsBuilder(7)
        // Masking with Long.MAX_VALUE clears the sign bit; end 1500 and start 1000 give 500.
        statsBuilder.duration = Long.MAX_VALUE and (end - start)
        val first = timing.firstGroup
        first.frozen = true
        statsBuilder.firstGroup = FrozenList.copyOf(first.size, first.items)
        val second = timing.secondGroup
        second.frozen = true
        statsBuilder.secondGroup = FrozenList.copyOf(second.size, second.items)
        val third = timing.thirdGroup
        third.frozen = true
        statsBuilder.thirdGroup = FrozenList.copyOf(third.size, third.items)
        val code = timing.code
        if (code != 0) {
            statsBuilder.code = code
        }
        builder.stats = StatsRecord(statsBuilder)
        val payload = EventPayload(builder)
        BackgroundExecutor.INSTANCE.execute(LogTask(value as EventLogger, payload, eventKind, "o:a:mlkit:1.0.0", 8, false))
    }
    // Codes -20 and 0 both map to API, and any code not listed maps to UNSET. An existing entry
    // for the key is overwritten.
    @Suppress("UNCHECKED_CAST")
    fun setOriginFromCode(key: ConsentKey, code: Int) {
        (value as EnumMap<ConsentKey, ConsentOrigin>)[key] = when (code) {
            -30 -> ConsentOrigin.TCF
            -20 -> ConsentOrigin.API
            -10 -> ConsentOrigin.MANIFEST
            0 -> ConsentOrigin.API
            30 -> ConsentOrigin.INITIALIZATION
            else -> ConsentOrigin.UNSET
        }
    }
    // Overwrites any previous origin recorded for the key.
    @Suppress("UNCHECKED_CAST")
    fun setOrigin(key: ConsentKey, origin: ConsentOrigin) {
        (value as EnumMap<ConsentKey, ConsentOrigin>)[key] = origin
    }
    // The measurement runtime is obtained for this Service, and ensureActive runs on its log
    // before the log is returned.
    fun getLog(): ServiceLog {
        return MeasurementRuntime.obtain(value as Service, null, null).serviceLog.also {
            MeasurementRuntime.ensureActive(it)
        }
    }
    // Each stored Pair is scanned under a lock on the registry. A listener equal to an existing
    // first element only logs a warning and returns. Otherwise a new i0_2 wrapper is created and
    // stored beside the listener.
    fun registerEventListener(listener: MeasurementListener) {
        val sdk = value as k0_2
        val wrapper = synchronized(sdk.e) {
            for (index in 0 until sdk.e.size) {
                if (listener == (sdk.e[index] as Pair<*, *>).first) {
                    Log.w(sdk.a, "OnEventListener already registered.")
                    return
                }
            }
            i0_2(listener).also {
                sdk.e.add(Pair(listener, it))
            }
        }
        // Direct registration is tried only when sdk.h is non-null and returns on success. The
        // listed exception types are logged and fall through to the fallback, while any other
        // exception propagates to the caller.
        if (sdk.h != null) {
            try {
                sdk.h.registerOnMeasurementEventListener(wrapper)
                return
            } catch (error: Exception) {
                when (error) {
                    is RemoteException, is BadParcelableException, is IllegalArgumentException,
                    is IllegalStateException, is NetworkOnMainThreadException, is NullPointerException,
                    is SecurityException, is UnsupportedOperationException ->
                        Log.w(sdk.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
                    else -> throw error
                }
            }
        }
        // falls back to the dynamite thread
        sdk.e(l0_2(sdk, wrapper, 2))
    }
    // Moves the pager to the screen's currentPage, animating only when smooth is true.
    fun showPage(smooth: Boolean) {
        val screen = value as PagerScreen
        screen.pager.setCurrentItem(screen.currentPage, smooth)
    }
    // The collector is wrapped with the caller's coroutine context before the stored block runs.
    // release() happens in finally, so it runs whether the block returns, throws or is cancelled.
    override suspend fun collect(collector: ValueCollector) {
        val checked = CheckedCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (value as suspend (CheckedCollector) -> Unit)(checked)
        } finally {
            checked.release()
        }
    }
}
