/*
 * Packs many unrelated roles into one object whose two untyped slots, first and second, take their
 * meaning from the constructor used. Each method casts them back to the types its role expects, so
 * a method called on an instance built for another role fails at the cast. The ad listener methods
 * log a line and forward each event to the listener in first, together with the adapter in second.
 * deserializeAnnotation, readAnnotationValue and checkArgumentType call one another recursively
 * for nested annotations and arrays, and all use the module in first. Other methods fill a
 * TsExtractor, run preference queries on a Database, or fold a Bundle into session state.
 */
package app.core

import adresult.AdError
import ads.AdEventListener
import ads.AdLoader
import com.my.target.ads.InterstitialAd
import com.my.target.ads.InterstitialAdListener
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd
import com.my.target.ads.RewardedAdListener

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable

import androidx.core.provider.FontsContractCompat.FontRequestCallback
import androidx.lifecycle.MutableLiveData
import androidx.work.Operation

import annotations.AnnotationDescriptorImpl

import builtins.BuiltInNames
import builtins.BuiltIns

import android.os.CancellationSignal.OnCancelListener

import com.google.android.play.core.assetpacks.h0_2
import com.google.android.play.core.assetpacks.l0_2
import com.google.android.play.core.assetpacks.n0_2
import com.google.android.play.core.assetpacks.p0_2
import com.google.android.play.core.assetpacks.q0_2
import com.google.android.play.core.assetpacks.r0_2
import com.google.android.play.core.assetpacks.s0_2
import com.google.android.play.core.assetpacks.t0_2
import com.google.android.play.core.assetpacks.w1_2
import com.my.target.ba_2

import common.DescriptorLookup
import common.ParsableBytes
import common.TimestampAdjuster

import constants.AnnotationValue
import constants.ArrayValue
import constants.ByteValue
import constants.CharValue
import constants.ClassLiteralValue
import constants.ConstantValue
import constants.EnumValue
import constants.ErrorValue
import constants.IntValue
import constants.LongValue
import constants.ScalarValue
import constants.ShortValue
import constants.StringValue
import constants.TypedArrayValue
import constants.UnsignedValue

import core.ListenerQueue
import deps.LazyDependency

import descriptorimpl.DeclarationDescriptorImpl
import descriptorimpl.FunctionDescriptorImpl
import descriptorimpl.VariableDescriptorImpl

import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor
import descriptors.ModuleDescriptor
import descriptors.SourceElements

import errors.ErrorTypes

import extractor.BitReader
import extractor.ExtractorOutput

import fonts.CallbackRunnable
import fonts.TypefaceResult

import futures.ResultFuture

import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.Collections

import layout.LayoutCallback

import com.my.target.mediation.MediationInterstitialAdapter
import com.my.target.mediation.MediationInterstitialListener
import com.my.target.mediation.MediationRewardedAdapter
import com.my.target.mediation.MediationRewardedListener

import metadata.Flags
import metadata.NameResolver

import names.Name

import notfound.NotFoundClasses

import proto.AnnotationArgument
import proto.AnnotationProto
import proto.ArgumentValue
import proto.ValueType

import com.google.gson.internal.ObjectConstructor

import resolve.DescriptorChecks

import signatures.FunctionBuilder
import signatures.FunctionEnhancement
import signatures.SignatureBuilder
import signatures.TypeQualifiers

import storage.Database
import storage.InsertAdapter
import storage.SqlQuery

import utils.AdUtils

import tasks.CancellableTask

import ts.PmtReader
import ts.SectionPayloadReader
import ts.SectionReader
import ts.TrackIdGenerator
import ts.TsExtractor

import types.KotlinType

import util.Lookups

import window.WindowBackend


/**
 * Two-slot holder whose slots mean different things depending on the constructor used;
 * it backs several unrelated callbacks and helpers.
 */
class MultiTypeAdapter : OnCancelListener, Operation, WindowBackend, SectionPayloadReader, s0_2, ObjectConstructor<Any?>,
   InterstitialAdListener, RewardedAdListener, AdLoader {
   /**
    * Slot whose type depends on the role, for example a listener, module, class name, Database,
    * LiveData, File or Constructor. It is cast back wherever it is read.
    */
   @JvmField
   var first: Any? = null
   /**
    * Partner slot to first, for example the ad adapter, NotFoundClasses, TsExtractor,
    * InsertAdapter or the lazily built map. getImmutableMap treats a null here as not yet built.
    */
   @JvmField
   var second: Any? = null

   constructor(first: Any?, second: Any?) {
      this.first = first
      this.second = second
   }

   // Same slots as above, but the first argument goes to the second slot; the int is ignored.
   constructor(second: Any?, first: Any?, unused: Int) {
      this.second = second
      this.first = first
   }

   /**
    * Manager role: getManagerId returns this id and getEventQueue returns the queue created here.
    * The ad readiness and show methods read neither slot.
    */
   constructor(managerID: String) {
      first = managerID
      second = ListenerQueue(14)
   }

   /**
    * Annotation role: deserializeAnnotation passes both slots to the class lookup, and the module
    * also supplies built-in types to readAnnotationValue and checkArgumentType.
    */
   constructor(module: ModuleDescriptor, notFoundClasses: NotFoundClasses) {
      first = module
      second = notFoundClasses
   }

   // Any kind but 11 tracks an operation state; 11 holds a plain map.
   constructor(kind: Int) {
      // For kind 11, second stays null, so getImmutableMap builds its snapshot on its first call.
      // For any other kind, IN_PROGRESS is posted to the LiveData and the future stays pending.
      if (kind != 11) {
         first = MutableLiveData<Operation.State>()
         second = ResultFuture()
         setState(Operation.IN_PROGRESS)
         return
      }
      first = HashMap<Any?, Any?>()
   }

   /**
    * Signature role used by addFunction: the class name prefixes every signature, and the
    * builder's map receives the entries.
    */
   constructor(signatureBuilder: SignatureBuilder?, className: String) {
      second = signatureBuilder
      first = className
   }

   /**
    * Interstitial listener role: first must be a MediationInterstitialListener and second the
    * MediationInterstitialAdapter reported with each event. The InterstitialAd argument itself is
    * not forwarded.
    */
   override fun onDisplay(ad: InterstitialAd) {
      ba_2.a("MyTargetInterstitialAdAdapter: Ad displayed")
      (first as MediationInterstitialListener).onDisplay(second as MediationInterstitialAdapter)
   }

   override fun onNoAd(error: AdError, ad: InterstitialAd) {
      ba_2.a("MyTargetInterstitialAdAdapter: No ad (" + error.getMessage() + ")")
      (first as MediationInterstitialListener).onNoAd(error, second as MediationInterstitialAdapter)
   }

   fun setState(state: Operation.State) {
      (first as MutableLiveData<Operation.State>).postValue(state)
      // Only SUCCESS and FAILURE complete the future, with the state itself or with its exception. Any
      // other state is only recorded in first.
      if (state is Operation.State.SUCCESS) {
         (second as ResultFuture).set(state)
      } else if (state is Operation.State.FAILURE) {
         (second as ResultFuture).setException(state.throwable)
      }
   }

   /**
    * A result code of 0 posts the typeface to the callback, and any other code posts the code
    * instead. Both go through the Handler in second, so the callback runs on that handler's
    * thread, not the caller's.
    */
   fun onTypefaceResult(result: TypefaceResult) {
      val resultCode = result.result
      if (resultCode == 0) {
         val callback = first as FontRequestCallback
         (second as Handler).post(CallbackRunnable(this, callback, result.typeface, 0))
      } else {
         val callback = first as FontRequestCallback
         (second as Handler).post(CallbackRunnable(this, callback, resultCode, 4))
      }
   }

   /**
    * Maps one serialized argument to a constant by its value type. Integral kinds are narrowed
    * from the stored long, and the unsigned flag only changes BYTE, SHORT, INT and LONG.
    */
   fun readAnnotationValue(expectedType: KotlinType, value: ArgumentValue, nameResolver: NameResolver): ConstantValue {
      val isUnsigned = Flags.IS_UNSIGNED.get(value.flags)
      return when (value.type) {
         ValueType.BYTE -> {
            // Narrowing keeps only the low bits: a stored 200 becomes the byte -56, and 300
            // becomes 44.
            val byteValue = value.intValue.toInt().toByte()
            if (isUnsigned) UnsignedValue(byteValue) else ByteValue(byteValue)
         }
         ValueType.CHAR -> {
            val charValue = value.intValue.toInt().toChar()
            CharValue(charValue)
         }
         ValueType.SHORT -> {
            val shortValue = value.intValue.toInt().toShort()
            if (isUnsigned) UnsignedValue(shortValue) else ShortValue(shortValue)
         }
         ValueType.INT -> {
            val intValue = value.intValue.toInt()
            if (isUnsigned) UnsignedValue(intValue) else IntValue(intValue)
         }
         ValueType.LONG -> {
            val longValue = value.intValue
            if (isUnsigned) UnsignedValue(longValue) else LongValue(longValue)
         }
         ValueType.FLOAT -> ScalarValue(value.floatValue)
         ValueType.DOUBLE -> ScalarValue(value.doubleValue)
         // Any nonzero stored value reads as true, so 2 is true and 0 is false.
         ValueType.BOOLEAN -> ScalarValue(value.intValue != 0L)
         ValueType.STRING -> StringValue(nameResolver.getString(value.stringValueId))
         ValueType.CLASS -> ClassLiteralValue(Lookups.getClassId(nameResolver, value.classId), value.arrayDimensionCount)
         ValueType.ENUM -> EnumValue(
            Lookups.getClassId(nameResolver, value.classId),
            Lookups.getName(nameResolver, value.enumValueId)
         )
         ValueType.ANNOTATION -> AnnotationValue(deserializeAnnotation(value.annotation, nameResolver))
         // Each element is read with the module's Any type as its expected type and may itself be
         // an array or an annotation. The resulting array keeps expectedType, and element types
         // are checked afterwards by checkArgumentType.
         ValueType.ARRAY -> {
            val elements = value.arrayElements.map { element ->
               val anyType = (first as ModuleDescriptor).getBuiltIns().getAnyType()
               readAnnotationValue(anyType, element as ArgumentValue, nameResolver)
            }
            TypedArrayValue(elements, expectedType)
         }
         else -> throw IllegalStateException("Unsupported annotation argument type: ${value.type} (expected $expectedType)")
      }
   }

   /**
    * Parses a program association section: after the header, each 4-byte entry holds a 16-bit
    * program number, 3 reserved bits and a 13-bit PID. first must be a BitReader, reused as
    * scratch for each entry, and second the TsExtractor that receives one section reader per
    * program map PID.
    */
   override fun consume(data: ParsableBytes) {
      // Only table id 0 with the section syntax bit set is handled.
      if (data.readUnsignedByte() != 0) {
         return
      }
      if ((data.readUnsignedByte() and 0x80) == 0) {
         return
      }
      // Skips the rest of the section header after the byte just read, so only the 4-byte program
      // entries remain.
      data.skipBytes(6)
      // Leftover bytes fewer than 4 are dropped by the integer division; for example, 14 bytes
      // give 3 entries.
      val programCount = data.bytesLeft() / 4
      for (i in 0 until programCount) {
         val bits = first as BitReader
         data.readBytes(bits.data, 0, 4)
         bits.setPosition(0)
         val programNumber = (first as BitReader).readBits(16)
         (first as BitReader).skipBits(3)
         // Entries with program number 0 are not programs, so their 13-bit PID is skipped without
         // registering a reader.
         if (programNumber == 0) {
            (first as BitReader).skipBits(13)
         } else {
            val pid = (first as BitReader).readBits(13)
            // A PID that already has a reader is left as it is, so a repeated section adds no
            // reader and does not raise remainingPmtCount again.
            if ((second as TsExtractor).payloadReaders.get(pid) == null) {
               val extractor = second as TsExtractor
               extractor.payloadReaders.put(pid, SectionReader(PmtReader(extractor, pid)))
               (second as TsExtractor).remainingPmtCount++
            }
         }
      }
      val extractor = second as TsExtractor
      // Unless mode is 2, the reader for PID 0 is dropped after one section, so later sections on
      // that PID are not parsed.
      if (extractor.mode != 2) {
         extractor.payloadReaders.remove(0)
      }
   }

   /**
    * Does nothing; this role takes all its state from the slots.
    */
   override fun init(timestampAdjuster: TimestampAdjuster, extractorOutput: ExtractorOutput, idGenerator: TrackIdGenerator) {
   }

   /**
    * Always reports unavailable. registerLayoutCallback and unregisterLayoutCallback keep nothing,
    * so a callback passed to them is never called.
    */
   override fun isAvailable(): Boolean {
      return false
   }

   /**
    * Calls the no-argument Constructor held in first. An exception thrown by the constructor body
    * is unwrapped from InvocationTargetException, so the RuntimeException carries the real cause,
    * and IllegalAccessException becomes an AssertionError.
    */
   override fun construct(): Any? {
      try {
         return (first as Constructor<*>).newInstance()
      } catch (e: InstantiationException) {
         throw RuntimeException("Failed to invoke ${first as Constructor<*>} with no args", e)
      } catch (e: InvocationTargetException) {
         throw RuntimeException("Failed to invoke ${first as Constructor<*>} with no args", e.targetException)
      } catch (e: IllegalAccessException) {
         throw AssertionError(e)
      }
   }

   override fun registerLayoutCallback(activity: Activity, callback: LayoutCallback?) {
   }

   override fun onDismiss(ad: InterstitialAd) {
      ba_2.a("MyTargetInterstitialAdAdapter: Ad dismissed")
      (first as MediationInterstitialListener).onDismiss(second as MediationInterstitialAdapter)
   }

   /**
    * Rewarded listener role: first must be a MediationRewardedListener and second the
    * MediationRewardedAdapter. The reward object is passed on unchanged.
    */
   override fun onReward(reward: Reward, ad: RewardedAd) {
      ba_2.a("MyTargetRewardedAdAdapter\$AdListener: onReward - default")
      (first as MediationRewardedListener).onReward(reward, second as MediationRewardedAdapter)
   }

   override fun onClick(ad: RewardedAd) {
      ba_2.a("MyTargetRewardedAdAdapter\$AdListener: Ad clicked")
      (first as MediationRewardedListener).onClick(second as MediationRewardedAdapter)
   }

   /**
    * Valid only after the managerID constructor, which created this queue; under any other role
    * the cast fails.
    */
   override fun getEventQueue(): ListenerQueue {
      return second as ListenerQueue
   }

   override fun unregisterLayoutCallback(activity: Activity, callback: LayoutCallback?) {
   }

   override fun onLoad(ad: RewardedAd) {
      ba_2.a("MyTargetRewardedAdAdapter\$AdListener: Ad loaded")
      (first as MediationRewardedListener).onLoad(second as MediationRewardedAdapter)
   }

   override fun getManagerId(): String {
      return first as String
   }

   /**
    * Always false, and reads no slot.
    */
   fun isActive(): Boolean {
      return false
   }

   // As the placeholder manager: no format is enabled, so nothing is ready and a show fails.
   override fun isInterstitialReady() = false

   override fun isRewardedAdReady() = false

   /**
    * A null listener is skipped. Otherwise the listener is told at once that the show failed, with
    * the error built from code 1002.
    */
   override fun showInterstitial(activity: Activity, listener: AdEventListener?) {
      listener?.onShowFailed(AdUtils.createError(1002))
   }

   override fun showRewardedAd(activity: Activity, listener: AdEventListener?) {
      listener?.onShowFailed(AdUtils.createError(1002))
   }

   /**
    * After clearing, methods that read a slot as a non-null type throw. This includes getCacheFile
    * and getImmutableMap, which would try to rebuild from a cleared source slot.
    */
   fun clear() {
      first = null
      second = null
   }

   override fun onLoad(ad: InterstitialAd) {
      ba_2.a("MyTargetInterstitialAdAdapter: Ad loaded")
      (first as MediationInterstitialListener).onLoad(second as MediationInterstitialAdapter)
   }

   /**
    * Builds an annotation descriptor from its proto, looking the class up with the module in first
    * and the NotFoundClasses in second. Arguments are filled only when the proto has any, the
    * class is not an error class, and it passes DescriptorChecks.isKind with 5.
    */
   fun deserializeAnnotation(proto: AnnotationProto, nameResolver: NameResolver): AnnotationDescriptorImpl {
      val classId = Lookups.getClassId(nameResolver, proto.id)
      val annotationClass = DescriptorLookup.findClass(first as ModuleDescriptor, classId, second as NotFoundClasses)
      var arguments: Map<Name, ConstantValue> = emptyMap()
      if (proto.arguments.size != 0 && !ErrorTypes.isError(annotationClass) && DescriptorChecks.isKind(annotationClass, 5)) {
         // Arguments are matched against a single constructor. With zero or several constructors
         // the map stays empty and only the class type is kept.
         val constructor = annotationClass.getConstructors().singleOrNull()
         if (constructor != null) {
            val parameterByName = (constructor as FunctionDescriptorImpl).getValueParameters()
               .associateBy { (it as DeclarationDescriptorImpl).getName() }
            arguments = proto.arguments.mapNotNull { item ->
               val argument = item as AnnotationArgument
               val parameter = parameterByName[Lookups.getName(nameResolver, argument.nameId)]
               // An argument whose name matches no constructor parameter is dropped rather than
               // reported.
               if (parameter == null) {
                  null
               } else {
                  val name = Lookups.getName(nameResolver, argument.nameId)
                  val type = (parameter as VariableDescriptorImpl).getType()
                  val argumentValue = argument.value
                  val result = readAnnotationValue(type, argumentValue, nameResolver)
                  // A value whose type does not match the parameter is still kept under its name,
                  // as an ErrorValue. If two arguments share a name, toMap keeps the later one.
                  val constant = if (checkArgumentType(result, type, argumentValue)) result else null
                  Pair(
                     name,
                     constant ?: ErrorValue("Unexpected argument value: actual type ${argumentValue.type} != expected type $type")
                  )
               }
            }.toMap()
         }
      }
      // The default type is taken even when the lookup gave an error class, so a descriptor is
      // still returned, with an empty argument map.
      val defaultType = annotationClass.getDefaultType()
      return AnnotationDescriptorImpl(defaultType, arguments, SourceElements.NO_SOURCE)
   }

   override fun onCancel() {
      (first as CancellableTask).cancel()
   }

   /**
    * Returns whether a read constant fits the expected parameter type; deserializeAnnotation
    * replaces a false result with an ErrorValue.
    */
   fun checkArgumentType(result: ConstantValue, expectedType: KotlinType, value: ArgumentValue): Boolean {
      when (value.type) {
         ValueType.CLASS -> {
            // A class literal is accepted when the expected type's classifier is not a class, or
            // when it is KClass; any other class rejects it.
            val classifier: ClassifierDescriptor? = expectedType.getConstructor().getDeclarationDescriptor()
            val classDescriptor = if (classifier is ClassDescriptor) classifier else null
            if (classDescriptor != null) {
               if (!BuiltIns.isClassNamed(classDescriptor, BuiltInNames.KCLASS)) {
                  return false
               }
            }
            return true
         }
         ValueType.ARRAY -> {
            // Throws IllegalStateException when the read value is not an array or its element
            // count differs from the proto's. Each element is then checked recursively against the
            // array's element type, and a single mismatch fails the whole array.
            check(result is ArrayValue && (result.value as List<*>).size == value.arrayElements.size) {
               "Deserialized ArrayValue should have the same number of elements as the original array value: $result"
            }
            val expectedElementType = (first as ModuleDescriptor).getBuiltIns().getArrayElementType(expectedType)
            val elements = result.value as List<*>
            return elements.indices.all { i ->
               checkArgumentType(elements[i] as ConstantValue, expectedElementType, value.arrayElements[i] as ArgumentValue)
            }
         }
         else -> return result.getType(first as ModuleDescriptor) == expectedType
      }
   }

   /**
    * Runs block to fill a FunctionBuilder, then stores its qualifiers under a JVM-style signature
    * prefixed by the class name in first. For class java/lang/Object, name equals, one parameter
    * java/lang/Object and return Z, the key is java/lang/Object.equals(Ljava/lang/Object;)Z. A
    * later call with the same key replaces the earlier entry.
    */
   fun addFunction(name: String, block: (FunctionBuilder) -> Unit) {
      val signatures = (second as SignatureBuilder).signatures
      val builder = FunctionBuilder(this, name)
      block(builder)
      val className = first as String
      val parameters = builder.parameters
      // Parameters are pairs of type name and qualifiers. Both lists built from them keep the same
      // order, so qualifier i belongs to parameter i.
      val parameterTypes = parameters.map { (it as Pair<*, *>).first as String }
      val returnType = builder.returnType.first as String
      val functionName = builder.name
      // Class names longer than one character are written as "L<name>;" in the JVM descriptor.
      val jvmDescriptor = functionName + "(" +
         parameterTypes.joinToString("") { if (it.length > 1) "L$it;" else it } +
         ")" + (if (returnType.length > 1) "L$returnType;" else returnType)
      val signature = "$className.$jvmDescriptor"
      val returnQualifiers = builder.returnType.second as TypeQualifiers
      val parameterQualifiers = parameters.map { (it as Pair<*, *>).second as TypeQualifiers }
      signatures.put(signature, FunctionEnhancement(returnQualifiers, parameterQualifiers))
   }

   /**
    * On the first call, builds a File named volley under the Context's cache directory and keeps
    * it in first; later calls return that same File. Constructing the File does not create it on
    * disk.
    */
   fun getCacheFile(): File {
      if (first as File? == null) {
         first = File((second as Context).cacheDir, "volley")
      }
      return first as File
   }

   /**
    * Must not run on the main thread. Returns null when no row matches the key or its long_value
    * is SQL NULL. The cursor and the acquired query are released in finally, even if reading
    * throws.
    */
   fun getLongPreference(key: String?): Long? {
      val query = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
      query.bindString(1, key)
      (first as Database).assertNotMainThread()
      val cursor: Cursor = Helpers.query(first as Database, query)
      try {
         return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
      } finally {
         cursor.close()
         query.release()
      }
   }

   override fun onClick(ad: InterstitialAd) {
      ba_2.a("MyTargetInterstitialAdAdapter: Ad clicked")
      (first as MediationInterstitialListener).onClick(second as MediationInterstitialAdapter)
   }

   override fun onDismiss(ad: RewardedAd) {
      ba_2.a("MyTargetRewardedAdAdapter\$AdListener: Ad dismissed")
      (first as MediationRewardedListener).onDismiss(second as MediationRewardedAdapter)
   }

   /**
    * Synchronized so that concurrent first calls build only one snapshot. The copy is taken once
    * from the HashMap in first, so later changes to first do not show in the returned map, which
    * also rejects writes.
    */
   @Synchronized
   fun getImmutableMap(): Map<Any?, Any?> {
      if (second as Map<*, *>? == null) {
         second = Collections.unmodifiableMap(HashMap(first as Map<Any?, Any?>))
      }
      return second as Map<Any?, Any?>
   }

   override fun onVideoCompleted(ad: InterstitialAd) {
      ba_2.a("MyTargetInterstitialAdAdapter: Video completed")
      (first as MediationInterstitialListener).onVideoCompleted(second as MediationInterstitialAdapter)
   }

   override fun onDisplay(ad: RewardedAd) {
      ba_2.a("MyTargetRewardedAdAdapter\$AdListener: Ad displayed")
      (first as MediationRewardedListener).onDisplay(second as MediationRewardedAdapter)
   }

   override fun onNoAd(error: AdError, ad: RewardedAd) {
      ba_2.a("MyTargetRewardedAdAdapter\$AdListener: No ad (" + error.getMessage() + ")")
      (first as MediationRewardedListener).onNoAd(error, second as MediationRewardedAdapter)
   }

   /**
    * Inserts the preference inside one transaction. If insert throws, setTransactionSuccessful is
    * skipped but endTransaction still runs, so the transaction ends without being marked
    * successful.
    */
   fun runInTransaction(preference: Preference) {
      (first as Database).assertNotMainThread()
      (first as Database).beginTransaction()
      try {
         (second as InsertAdapter).insert(preference)
         (first as Database).setTransactionSuccessful()
      } finally {
         (first as Database).endTransaction()
      }
   }

   /**
    * Folds one Bundle from second into the session map reached through first. Returns true, or
    * false when session_id is 0 or absent, since getInt gives 0 for a missing key.
    */
   override fun zza(): Any {
      val service = first as t0_2
      val bundle = second as Bundle
      val sessionId = bundle.getInt("session_id")
      val handled: Boolean
      if (sessionId == 0) {
         handled = false
      } else {
         val sessions = service.d
         var chunkAvailable = true
         // A known session only updates its stored pack; an unknown one is built from the bundle
         // in the else branch.
         if (sessions.containsKey(sessionId)) {
            val packState = service.b(sessionId).c
            val status = bundle.getInt(Lookups.packKey("status", packState.a))
            val previousStatus = packState.d
            // When the update is stale, the stored status is kept and not replaced. If that stored
            // status is 4, 5 or 6, a call chosen by it is made on the dependency.
            val stale = Helpers.isStale(previousStatus, status)
            val packName = packState.a
            if (stale) {
               t0_2.f.a("Found stale update for session %s with status %d.", sessionId, previousStatus)
               val currentStatus = packState.d
               val dependency = service.b
               if (currentStatus == 4) {
                  ((dependency as LazyDependency).get() as w1_2).a(sessionId, packName)
               } else if (currentStatus == 5) {
                  ((dependency as LazyDependency).get() as w1_2).zzi(sessionId)
               } else if (currentStatus == 6) {
                  ((dependency as LazyDependency).get() as w1_2).b(Arrays.asList(packName))
               }
            } else {
               packState.d = status
               // For statuses other than 4, 5 and 6, a chunk is marked when the intent at its
               // index carries data. Intents and chunks are matched by position within each slice.
               if (status != 5 && status != 6 && status != 4) {
                  for (item in packState.f) {
                     val slice = item as r0_2
                     val intents = bundle.getParcelableArrayList<Parcelable>(Lookups.sliceKey("chunk_intents", packName, slice.a))
                     if (intents != null) {
                        for (index in 0 until intents.size) {
                           if (intents[index] != null && (intents[index] as Intent).data != null) {
                              (slice.d[index] as n0_2).a = true
                           }
                        }
                     }
                  }
               } else {
                  service.c(l0_2(service, sessionId))
                  service.c.a(packName)
               }
            }
         } else {
            val packNames = bundle.getStringArrayList("pack_names")
            // A new session must name at least one pack, otherwise the exception built here is
            // thrown. Only the first name is used.
            if (packNames == null || packNames.isEmpty()) {
               throw h0_2("Session without pack received.")
            }
            val packName = packNames[0]
            val packVersion = bundle.getLong(Lookups.packKey("pack_version", packName))
            val packVersionTag = bundle.getString(Lookups.packKey("pack_version_tag", packName), "")
            val status = bundle.getInt(Lookups.packKey("status", packName))
            val totalBytes = bundle.getLong(Lookups.packKey("total_bytes_to_download", packName))
            val sliceIds = bundle.getStringArrayList(Lookups.packKey("slice_ids", packName))
            val slices = ArrayList<r0_2>()
            // A missing slice_ids list yields a pack with no slices, and a slice with no
            // chunk_intents gets no chunks.
            for (sliceId in sliceIds ?: Collections.emptyList<String>()) {
               var intents: List<*>? = bundle.getParcelableArrayList<Parcelable>(Lookups.sliceKey("chunk_intents", packName, sliceId))
               val chunks = ArrayList<n0_2>()
               if (intents == null) {
                  intents = Collections.emptyList<Parcelable>()
               }
               for (intent in intents) {
                  // A null intent marks only its own chunk as unavailable, because the flag is
                  // reset to true after each chunk and after each slice.
                  if (intent == null) {
                     chunkAvailable = false
                  }
                  val chunk = n0_2()
                  chunk.a = chunkAvailable
                  chunks.add(chunk)
                  chunkAvailable = true
               }
               val hash = bundle.getString(Lookups.sliceKey("uncompressed_hash_sha256", packName, sliceId))
               val size = bundle.getLong(Lookups.sliceKey("uncompressed_size", packName, sliceId))
               val patchFormat = bundle.getInt(Lookups.sliceKey("patch_format", packName, sliceId), 0)
               val slice: r0_2
               // A nonzero patch_format is stored with compression format 0. Only slices without a
               // patch format read compression_format, which defaults to 0.
               if (patchFormat != 0) {
                  slice = r0_2(sliceId, hash, size, chunks, 0, patchFormat)
               } else {
                  val compressionFormat = bundle.getInt(Lookups.sliceKey("compression_format", packName, sliceId), 0)
                  slice = r0_2(sliceId, hash, size, chunks, compressionFormat, 0)
               }
               slices.add(slice)
               chunkAvailable = true
            }
            val packState = p0_2(packName, packVersion, status, totalBytes, slices, packVersionTag)
            val session = q0_2(sessionId, bundle.getInt("app_version_code"), packState)
            // Once stored, the next bundle with this session id takes the known-session branch
            // instead.
            sessions.put(sessionId, session)
         }
         handled = true
      }
      return handled
   }

   /**
    * Leaves both slots null; any method that reads a slot needs the public fields assigned first.
    */
   constructor()
}
