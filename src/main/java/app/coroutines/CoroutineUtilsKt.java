package app.coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineUtilsKt {
   // Rethrows any Throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      // T is erased, so this cast never fails at runtime and checked Throwables pass through
      // undeclared.
      throw (T) t;
   }

   /**
    * Bit 4 in mask means onCancellation was not supplied, so it defaults to null.
    */
   public static void startCoroutineSafely$default(Function2 start, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object handler) {
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startCoroutineSafely(start, receiver, completion, onCancellation);
   }

   /**
    * Creates the coroutine for start with the given receiver, wraps it with the context's interceptor, and
    * resumes it with Unit. A throw during creation or dispatch goes to completion.
    */
   public static final <R, T> void startCoroutineSafely(Function2<? super R, ? super Continuation<? super T>, ? extends Object> start, R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(start, receiver, completion));
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
      } catch (Throwable e) {
         resumeWithExceptionSafely(completion, e);
      }

   }

   public static final void resumeSafely(Continuation<? super Unit> continuation, Continuation<?> completion) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(continuation);
         // onCancellation is left at its default, null.
         DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
      } catch (Throwable e) {
         resumeWithExceptionSafely(completion, e);
      }

   }

   /**
    * The failure is delivered to completion first and then rethrown to the caller. If resumeWith
    * itself throws, that exception propagates instead.
    */
   private static final void resumeWithExceptionSafely(Continuation<?> completion, Throwable e) {
      try {
         completion.resumeWith(ResultKt.createFailure(e));
         throw e;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }
}
