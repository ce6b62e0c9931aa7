/*
 * Robolectric unit tests for MultiTypeAdapter. Each test builds it with a different argument shape
 * and checks the behaviour that shape selects. The cases cover transport-stream PAT parsing,
 * annotation argument reading and type checks, JVM signature recording, operation-state futures,
 * typeface callbacks, reflective construction, a SQLite preference DAO, values cached on first
 * use, interstitial callbacks, cancellation and asset-pack session updates. Results delivered
 * through a main-looper Handler become visible only after idle() drains the queue, so several
 * tests call it before asserting. The name table, Int and Array types, annotation class and
 * deserializer are shared fields that the annotation tests build on.
 */
package app.core

import adresult.AdError
import com.my.target.ads.InterstitialAd
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import androidx.core.provider.FontsContractCompat.FontRequestCallback
import androidx.lifecycle.MutableLiveData
import androidx.work.Operation
import builtins.BuiltIns
import com.google.android.play.core.assetpacks.PackStore
import com.google.android.play.core.assetpacks.h0_2
import com.google.android.play.core.assetpacks.t0_2
import com.google.android.play.core.assetpacks.w1_2
import common.ParsableBytes
import constants.ErrorValue
import constants.IntValue
import constants.TypedArrayValue
import constants.UnsignedValue
import deps.LazyDependency
import descriptorimpl.FunctionDescriptorImpl
import descriptorimpl.VariableDescriptorImpl
import descriptors.ClassDescriptor
import descriptors.ModuleDescriptor
import extractor.BitReader
import futures.ResultFuture
import com.my.target.mediation.MediationInterstitialAdapter
import com.my.target.mediation.MediationInterstitialListener
import metadata.NameResolver
import names.ClassId
import names.Name
import notfound.NotFoundClasses
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import proto.AnnotationArgument
import proto.AnnotationProto
import proto.ArgumentValue
import proto.ValueType
import signatures.SignatureBuilder
import signatures.TypeQualifiers
import storage.Database
import tasks.CancellableTask
import ts.PmtReader
import ts.SectionReader
import ts.TsExtractor
import types.KotlinType
import util.Lookups
import java.io.File
import java.util.concurrent.ExecutionException

/**
 * Runs with the stock Application class, so no app-specific onCreate runs before these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MultiTypeAdapterTest {
    /**
     * Runs every task now queued on the main looper, so callbacks posted through a Handler arrive
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // PAT: table id 0, syntax bit, 6 header bytes, then (program, PID) entries.
    private fun pat(vararg entries: Int): ParsableBytes {
        val bytes = byteArrayOf(0, 0xB0.toByte(), 0x11, 0, 1, 0xC1.toByte(), 0, 0).toMutableList()
        // Entries are read in pairs through entries[i + 1], so an odd number of arguments ends in
        // an index error.
        for (i in entries.indices step 2) {
            // Each pair adds four bytes: the program number as high then low byte, then the PID's
            // high bits ORed with 0xE0 and its low byte, since toByte keeps the low eight bits;
            // program 2 with PID 0x101 gives 0x00, 0x02, 0xE1, 0x01.
            bytes += listOf(entries[i] shr 8, entries[i], 0xE0 or (entries[i + 1] shr 8), entries[i + 1]).map { it.toByte() }
        }
        return ParsableBytes(bytes.toByteArray())
    }

    @Test
    fun patAddsOnePmtReaderPerPidAndDropsItselfOutsideMode2() {
        val extractor = TsExtractor(1)
        val reader = MultiTypeAdapter(BitReader(ByteArray(4)), extractor)
        // The PAT's own section reader is put at key 0 by hand, so the test can see whether
        // consuming the table removes it.
        extractor.payloadReaders[0] = SectionReader(reader)
        // Program 0 points at 0x10 and gets no reader, while programs 1 and 3 share 0x100 and get
        // a single one; this leaves two readers and a remaining count of 2, and key 0 is gone in
        // mode 1.
        reader.consume(pat(0, 0x10, 1, 0x100, 2, 0x101, 3, 0x100))
        assertEquals(setOf(0x100, 0x101), extractor.payloadReaders.keys)
        assertEquals(0x101, (extractor.payloadReaders[0x101]!!.reader as PmtReader).pid)
        assertEquals(2, extractor.remainingPmtCount)

        // In mode 2 the PAT reader at key 0 is expected to stay after parsing.
        val multi = TsExtractor(2)
        val again = MultiTypeAdapter(BitReader(ByteArray(4)), multi)
        multi.payloadReaders[0] = SectionReader(again)
        again.consume(pat(1, 0x100))
        // The same table fed twice still leaves one PMT reader and a count of 1, so a repeat adds
        // nothing.
        again.consume(pat(1, 0x100))
        // This section starts with a different first byte from the tables above, and the keys and
        // count afterwards show it registered no reader.
        again.consume(ParsableBytes(byteArrayOf(2, 0xB0.toByte(), 0, 0, 0, 0, 0, 0, 0, 1, 0xE1.toByte(), 0x20)))
        assertEquals(setOf(0, 0x100), multi.payloadReaders.keys)
        assertEquals(1, multi.remainingPmtCount)
    }

    // Strings: 0 a/Ann, 1 x, 2 y, 3 b, 4 arr, 5 z, 6 a/Missing, 7 hello
    private val names = NameResolver(listOf("a/Ann", "x", "y", "b", "arr", "z", "a/Missing", "hello"))
    private val intType = KotlinType("kotlin.Int")
    private val arrayType = KotlinType("kotlin.Array", elementType = intType)
    /**
     * The constructor's parameters give each named argument its expected type: x Int, y String, b
     * UByte and arr Array<Int>; an argument whose name matches no parameter is dropped.
     */
    private val annotationClass = ClassDescriptor(ClassId("a/Ann"), 5, listOf(FunctionDescriptorImpl(Name("<init>"), listOf(
        VariableDescriptorImpl(Name("x"), intType), VariableDescriptorImpl(Name("y"), KotlinType("kotlin.String")),
        VariableDescriptorImpl(Name("b"), KotlinType("kotlin.UByte")), VariableDescriptorImpl(Name("arr"), arrayType)))))
    /**
     * The module knows only the annotation class above, so class id 6 (a/Missing) goes to
     * NotFoundClasses.
     */
    private val deserializer = MultiTypeAdapter(ModuleDescriptor(BuiltIns(), listOf(annotationClass)), NotFoundClasses())

    /**
     * Builds an ArgumentValue of the given type with intValue set, then runs setup so a case can
     * add flags, array elements, ids or a nested annotation.
     */
    private fun value(type: ValueType, int: Long = 0, setup: ArgumentValue.() -> Unit = {}) =
        ArgumentValue(type).apply { intValue = int; setup() }

    @Test
    fun annotationArgumentsAreReadByTypeAndMismatchesKeptAsErrors() {
        val proto = AnnotationProto(0, listOf(
            AnnotationArgument(1, value(ValueType.INT, 7)),
            AnnotationArgument(2, value(ValueType.INT, 3)),
            AnnotationArgument(3, value(ValueType.BYTE, 255) { flags = 1 }),
            AnnotationArgument(4, value(ValueType.ARRAY) { arrayElements = listOf(value(ValueType.INT, 1), value(ValueType.INT, 2)) }),
            AnnotationArgument(5, value(ValueType.INT, 1))))
        val read = deserializer.deserializeAnnotation(proto, names)
        assertEquals(KotlinType("a/Ann"), read.type)
        val args = read.allValueArguments
        // z is missing because the constructor has no parameter by that name.
        assertEquals(setOf("x", "y", "b", "arr"), args.keys.map { it.asString }.toSet())
        assertEquals(IntValue(7), args[Name("x")])
        // y is declared String but arrives as INT, and the mismatch stays in the map as an
        // ErrorValue instead of being dropped.
        assertTrue(args[Name("y")] is ErrorValue)
        // With flags 1 on a UByte parameter, 255 comes back as an UnsignedValue of the narrowed
        // byte, and 255 narrowed to a byte is -1.
        assertEquals(UnsignedValue((-1).toByte()), args[Name("b")])
        // The array value keeps the parameter's Array<Int> type next to its elements.
        assertEquals(TypedArrayValue(listOf(IntValue(1), IntValue(2)), arrayType), args[Name("arr")])

        // An unresolved class keeps its type and gets no arguments.
        assertTrue(deserializer.deserializeAnnotation(AnnotationProto(6, proto.arguments), names).allValueArguments.isEmpty())

        // An ANNOTATION value is read recursively into a descriptor; only the first argument is
        // passed on, so the nested result holds x = 7 alone.
        val nested = deserializer.readAnnotationValue(intType, value(ValueType.ANNOTATION) { annotation = AnnotationProto(0, proto.arguments.take(1)) }, names)
        assertEquals(mapOf(Name("x") to IntValue(7)), (nested.value as annotations.AnnotationDescriptorImpl).allValueArguments)
        // A STRING value is looked up in the name table by stringValueId, and id 7 is "hello".
        assertEquals("hello", deserializer.readAnnotationValue(intType, value(ValueType.STRING) { stringValueId = 7 }, names).value)
    }

    @Test
    fun classLiteralsMatchOnlyKClassAndArraySizesMustAgree() {
        val literal = value(ValueType.CLASS) { classId = 0 }
        val read = deserializer.readAnnotationValue(intType, literal, names)
        val kclass = ClassDescriptor(ClassId("kotlin/reflect/KClass"), 0)
        // The class literal names a/Ann, yet it matches KClass and not a/Ann's own default type,
        // so the check compares against the KClass type.
        assertTrue(deserializer.checkArgumentType(read, kclass.getDefaultType(), literal))
        assertFalse(deserializer.checkArgumentType(read, annotationClass.getDefaultType(), literal))
        assertTrue(deserializer.checkArgumentType(read, intType, literal))
        val array = value(ValueType.ARRAY) { arrayElements = listOf(value(ValueType.INT)) }
        // One element checked against an empty typed array: the size mismatch throws
        // IllegalStateException instead of returning false.
        assertThrows(IllegalStateException::class.java) {
            deserializer.checkArgumentType(TypedArrayValue(emptyList(), arrayType), arrayType, array)
        }
    }

    @Test
    fun addFunctionRecordsTheJvmDescriptor() {
        val builder = SignatureBuilder()
        val q = TypeQualifiers(false)
        MultiTypeAdapter(builder, "java/lang/Object").addFunction("foo") {
            it.parameters += "I" to q
            it.parameters += "java/lang/String" to q
            it.returnType = "V" to q
        }
        assertEquals(listOf("java/lang/Object.foo(ILjava/lang/String;)V"), builder.signatures.keys.toList())
    }

    @Test
    fun setStateCompletesTheFutureOnSuccessAndFailure() {
        // Argument 0 gives an operation whose first holds a MutableLiveData of the state and whose
        // second holds the future.
        val operation = MultiTypeAdapter(0)
        val future = operation.second as ResultFuture
        assertFalse(future.isDone)
        val success = Operation.State.SUCCESS()
        operation.setState(success)
        // Any posted state update lands before the future and the LiveData are read.
        idle()
        assertSame(success, future.get())
        assertSame(success, (operation.first as MutableLiveData<*>).value)

        val failed = MultiTypeAdapter(0)
        val error = IllegalStateException("boom")
        failed.setState(Operation.State.FAILURE(error))
        // A FAILURE state fails the future; get() wraps its throwable in ExecutionException with
        // the very same exception as cause.
        val thrown = assertThrows(ExecutionException::class.java) { (failed.second as ResultFuture).get() }
        assertSame(error, thrown.cause)
    }

    @Test
    fun typefaceResultIsPostedThroughTheHandler() {
        val events = ArrayList<Any>()
        val callback = object : FontRequestCallback() {
            override fun onTypefaceRetrieved(typeface: Typeface) { events += typeface }
            override fun onTypefaceRequestFailed(reason: Int) { events += reason }
        }
        val handler = Handler(Looper.getMainLooper())
        MultiTypeAdapter(callback, handler).onTypefaceResult(fonts.TypefaceResult(Typeface.DEFAULT, 0))
        MultiTypeAdapter(callback, handler).onTypefaceResult(fonts.TypefaceResult(null, -3))
        // Both results are posted to the handler, so nothing reaches the callback before the
        // looper is drained.
        assertTrue(events.isEmpty())
        idle()
        // Once drained they arrive in posting order: a typeface goes to onTypefaceRetrieved, and a
        // null typeface with -3 goes to onTypefaceRequestFailed with that reason.
        assertEquals(listOf(Typeface.DEFAULT, -3), events)
    }

    /**
     * Its constructor always throws, which drives the failure path of construct().
     */
    class Failing {
        init {
            throw IllegalArgumentException("no")
        }
    }

    @Test
    fun constructCallsTheNoArgConstructorAndWrapsFailures() {
        assertTrue(MultiTypeAdapter(StringBuilder::class.java.getConstructor(), null).construct() is StringBuilder)
        // The constructor's exception reaches the caller as a RuntimeException whose cause is the
        // original IllegalArgumentException, not a reflection wrapper.
        val e = assertThrows(RuntimeException::class.java) { MultiTypeAdapter(Failing::class.java.getConstructor(), null).construct() }
        assertTrue(e.cause is IllegalArgumentException)
    }

    @Test
    fun preferencesAreWrittenAndReadOnSqlite() {
        // SQLiteDatabase.create(null) opens an in-memory database that lasts as long as this test.
        val sqlite = SQLiteDatabase.create(null)
        sqlite.execSQL("CREATE TABLE `Preference` (`key` TEXT NOT NULL PRIMARY KEY, `long_value` INTEGER)")
        val db = Database(sqlite, true)
        val dao = MultiTypeAdapter(db, Preference.Adapter(db))
        dao.runInTransaction(Preference("last", 5))
        // A second write for "last" leaves 9, so a repeated key replaces the row instead of
        // failing on the primary key.
        dao.runInTransaction(Preference("last", 9))
        dao.runInTransaction(Preference("none", null))
        assertEquals(9L, dao.getLongPreference("last"))
        // A stored null and a key never written both read back as null.
        assertNull(dao.getLongPreference("none"))
        assertNull(dao.getLongPreference("missing"))
        assertThrows(IllegalStateException::class.java) { MultiTypeAdapter(Database(sqlite), null).getLongPreference("last") }

        sqlite.execSQL("DROP TABLE `Preference`")
        assertThrows(Exception::class.java) { dao.runInTransaction(Preference("last", 1)) }
        // Once the table is dropped the write throws, and inTransaction is false: the transaction
        // is ended on the failure path, not left open.
        assertFalse(sqlite.inTransaction())
    }

    @Test
    fun cacheFileAndMapSnapshotAreMadeOnce() {
        val context = RuntimeEnvironment.getApplication()
        val volley = MultiTypeAdapter(null, context)
        assertEquals(File(context.cacheDir, "volley"), volley.getCacheFile())
        // The cache file is made on the first call, and later calls return that same File
        // instance.
        assertSame(volley.getCacheFile(), volley.getCacheFile())

        val holder = MultiTypeAdapter(11)
        @Suppress("UNCHECKED_CAST") val map = holder.first as HashMap<Any?, Any?>
        map["a"] = 1
        // The first getImmutableMap call takes a copy. The entry added afterwards is missing from
        // it, and later calls return that same snapshot object.
        val snapshot = holder.getImmutableMap()
        map["b"] = 2
        assertEquals(mapOf("a" to 1), holder.getImmutableMap())
        assertSame(snapshot, holder.getImmutableMap())
    }

    @Test
    fun myTargetCallbacksReachTheMediationListener() {
        val events = ArrayList<String>()
        val adapter = object : MediationInterstitialAdapter {}
        val listener = object : MediationInterstitialListener {
            override fun onLoad(adapter: MediationInterstitialAdapter) { events += "load" }
            override fun onNoAd(error: AdError, adapter: MediationInterstitialAdapter) { events += "noAd " + error.message }
            override fun onClick(adapter: MediationInterstitialAdapter) { events += "click" }
            override fun onDisplay(adapter: MediationInterstitialAdapter) { events += "display" }
            override fun onDismiss(adapter: MediationInterstitialAdapter) { events += "dismiss" }
            override fun onVideoCompleted(adapter: MediationInterstitialAdapter) { events += "completed" }
        }
        val context = RuntimeEnvironment.getApplication()
        // Slot 1 with the listener wrapper as its listener; load and the calls after each idle are
        // expected to reach the listener in the order asserted below.
        val ad = InterstitialAd(1, context).apply { e = MultiTypeAdapter(listener, adapter) }
        ad.load()
        idle()
        ad.e(null)
        idle()
        // Slot 0 is expected to end in a no-ad error whose message names the slot.
        InterstitialAd(0, context).apply { e = MultiTypeAdapter(listener, adapter) }.load()
        idle()
        assertEquals(listOf("load", "display", "completed", "dismiss", "noAd No ad for slot 0"), events)
    }

    @Test
    fun onCancelCancelsTheTask() {
        val task = CancellableTask()
        // CancellationSignal.cancel calls its listener directly, so the task is cancelled with no
        // looper idle.
        CancellationSignal().apply { setOnCancelListener(MultiTypeAdapter(task, null)) }.cancel()
        assertTrue(task.isCanceled)
    }

    /**
     * Builds a session update for a single pack p with one slice s; Lookups forms the per-pack and
     * per-slice keys, and each intent, null included, stands for one chunk.
     */
    private fun update(id: Int, status: Int, vararg intents: Intent?) = Bundle().apply {
        putInt("session_id", id)
        putInt(Lookups.packKey("status", "p"), status)
        putStringArrayList("pack_names", arrayListOf("p"))
        putStringArrayList(Lookups.packKey("slice_ids", "p"), arrayListOf("s"))
        putParcelableArrayList(Lookups.sliceKey("chunk_intents", "p", "s"), arrayListOf(*intents))
    }

    @Test
    fun sessionUpdatesAreRecordedAppliedOrSkippedWhenStale() {
        val calls = ArrayList<String>()
        // The client and pack store only record each call by method and arguments, so the list at
        // the end shows which ones ran.
        val client = object : w1_2 {
            override fun a(sessionId: Int, packName: String) { calls += "a $sessionId $packName" }
            override fun zzi(sessionId: Int) { calls += "zzi $sessionId" }
            override fun b(packNames: List<String>) { calls += "b $packNames" }
        }
        val service = t0_2(LazyDependency { client }, object : PackStore {
            override fun a(packName: String) { calls += "ended $packName" }
        })
        fun zza(bundle: Bundle) = MultiTypeAdapter(service, bundle).zza()

        // The first update for session 7 returns true, and the chunk flags follow the intents: the
        // two non-null entries read true and the null one false.
        assertEquals(true, zza(update(7, 2, Intent(), null, Intent())))
        val pack = service.b(7).c
        assertEquals(listOf(true, false, true), pack.f[0].d.map { it.a })

        // Downloading to transferring applies; a chunk whose intent has data becomes available.
        assertEquals(true, zza(update(7, 3, null, Intent().setData(Uri.parse("file:/c1")))))
        assertEquals(3, pack.d)
        assertTrue(pack.f[0].d[1].a)
        // Back to pending is stale: the stored status stays.
        zza(update(7, 1))
        assertEquals(3, pack.d)
        // Completed ends the session.
        zza(update(7, 4))
        assertFalse(service.d.containsKey(7))

        // A stale update on a completed session repeats the completion on the client.
        zza(update(8, 4))
        zza(update(8, 2))
        assertEquals(4, service.b(8).c.d)
        assertEquals(listOf("ended p", "a 8 p"), calls)

        // A bundle without session_id returns false; one with an id but no pack data throws h0_2.
        assertEquals(false, zza(Bundle()))
        assertThrows(h0_2::class.java) { zza(Bundle().apply { putInt("session_id", 9) }) }
    }
}
