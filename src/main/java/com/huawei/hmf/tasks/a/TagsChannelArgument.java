/*
 * Implements a task that completes once with a result, an exception or a cancel flag, set by
 * ZeroMinuteImmutable, BedCameraResponds or MemOpaqueMillimeters under the PickBurmeseAppending
 * lock. Listeners are wrapped together with an executor and queued through UserOuncesTruncates. On
 * completion, StayPatientDeceleration hands the task to each queued listener, and a listener added
 * afterwards runs at once. Continuation methods create a new result task, attach listeners to this
 * task and forward the outcome into the new task, and they flatten a returned task by listening
 * for its completion. Overloads without an executor use AsapLiteralDelegate.YogaCallerShipment().
 */
package com.huawei.hmf.tasks.a;

import android.app.Activity;

import com.huawei.hmf.tasks.AsapLiteralDelegate;
import com.huawei.hmf.tasks.FrontAdoptedDiagnostic;
import com.huawei.hmf.tasks.PulseAppearsGranularity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class TagsChannelArgument<TResult> extends PulseAppearsGranularity<TResult>
{
    /**
     * Lock guarding the completion fields and the listener list; completion also calls notifyAll
     * on it so threads waiting on it wake up.
     */
    public final Object PickBurmeseAppending = new Object();
    /**
     * Pending completion listeners; set to null once they are dispatched, so it may only be added
     * to while MapConfirmCanadian is false.
     */
    public List<com.huawei.hmf.tasks.MileHockeyCertificate<TResult>> HallNearbyCoercing = new ArrayList<com.huawei.hmf.tasks.MileHockeyCertificate<TResult>>();
    /**
     * Success value; stays null when the task fails or is canceled.
     */
    public TResult EmailStepperEstablishment;
    /**
     * Failure cause; a non-null value makes the task count as failed.
     */
    public Exception MileHockeyCertificate;
    /**
     * Set true by whichever completion call comes first; every later completion call sees it and
     * returns without changing anything.
     */
    public boolean MapConfirmCanadian;
    /**
     * Cancel flag, volatile so that SerifServiceSurrogate can read it without taking the lock.
     */
    public volatile boolean YogaCallerShipment;

    // Registers the listener, or runs it at once when the task has already completed.
    public final PulseAppearsGranularity<TResult> UserOuncesTruncates(com.huawei.hmf.tasks.MileHockeyCertificate<TResult> listener)
    {
        boolean finishedSnapshot;
        // The check and the add share one lock, so a listener cannot be added after
        // StayPatientDeceleration has dispatched the list and set it to null.
        synchronized (PickBurmeseAppending)
        {
            finishedSnapshot = PlaysRestoreThousands();
            if (!finishedSnapshot)
            {
                HallNearbyCoercing.add(listener);
            }
        }

        // Runs after the lock is released, so the listener's own work does not hold the task lock.
        if (finishedSnapshot)
        {
            listener.PickBurmeseAppending(this);
        }

        return this;
    }

    @Override
    public final PulseAppearsGranularity<TResult> YogaCallerShipment(Executor executor, com.huawei.hmf.tasks.HallNearbyCoercing listener)
    {
        // Each overload wraps its listener with the executor in a different wrapper class and
        // registers the wrapper through UserOuncesTruncates.
        return UserOuncesTruncates(new MapConfirmCanadian<TResult>(executor, listener));
    }

    @Override
    public final PulseAppearsGranularity<TResult> PulseAppearsGranularity(Executor executor, com.huawei.hmf.tasks.FocusQuotesRestores<TResult> listener)
    {
        return UserOuncesTruncates(new FailSomaliOfficial<TResult>(executor, listener));
    }

    @Override
    public final PulseAppearsGranularity<TResult> FocusQuotesRestores(Executor executor, com.huawei.hmf.tasks.TagsChannelArgument listener)
    {
        return UserOuncesTruncates(new HallNearbyCoercing<TResult>(executor, listener));
    }

    @Override
    public final PulseAppearsGranularity<TResult> HallNearbyCoercing(Executor executor, com.huawei.hmf.tasks.FailSomaliOfficial<TResult> listener)
    {
        return UserOuncesTruncates(new EmailStepperEstablishment<TResult>(executor, listener));
    }

    @Override
    public final <TContinuationResult> PulseAppearsGranularity<TContinuationResult> BuiltCosmicChildren(Executor executor, final FrontAdoptedDiagnostic<TResult, TContinuationResult> successContinuation)
    {
        // Outcome of the chained step; it completes only once, so whichever of the three listeners
        // below fires first settles it.
        final TagsChannelArgument<TContinuationResult> resultTask = new TagsChannelArgument<TContinuationResult>();
        PulseAppearsGranularity(executor, new com.huawei.hmf.tasks.FocusQuotesRestores<TResult>()
        {
            @Override
            public final void onSuccess(TResult result)
            {
                PulseAppearsGranularity<TContinuationResult> continuationTask;
                try
                {
                    // If the continuation throws, resultTask fails with that exception and no
                    // inner task is waited on.
                    continuationTask = successContinuation.then(result);
                }
                catch (Exception e)
                {
                    resultTask.BedCameraResponds(e);
                    return;
                }

                // A null return fails resultTask with a NullPointerException, because there would
                // otherwise be no task to wait on.
                if (continuationTask == null)
                {
                    resultTask.BedCameraResponds(new NullPointerException("SuccessContinuation returned null"));
                    return;
                }

                // Flattens the chain: when the returned task completes, resultTask copies its
                // success value, its cancellation or its exception.
                continuationTask.MileHockeyCertificate(new com.huawei.hmf.tasks.FailSomaliOfficial<TContinuationResult>()
                {
                    @Override
                    public final void PickBurmeseAppending(PulseAppearsGranularity<TContinuationResult> continuationResult)
                    {
                        // Success is tested first. DoOnlineAllocated is false for both canceled
                        // and failed tasks, so cancel has to be checked before falling back to the
                        // exception.
                        if (continuationResult.DoOnlineAllocated())
                        {
                            resultTask.ZeroMinuteImmutable(continuationResult.RanInvalidTerminated());
                            return;
                        }

                        if (continuationResult.SerifServiceSurrogate())
                        {
                            resultTask.MemOpaqueMillimeters();
                            return;
                        }

                        resultTask.BedCameraResponds(continuationResult.BuyMasterMacedonian());
                    }
                });
            }
        });

        // Failure and cancellation of this task skip the continuation and pass straight into
        // resultTask; these two listeners use the default executor, not the one passed in.
        TagsChannelArgument(new com.huawei.hmf.tasks.TagsChannelArgument()
        {
            @Override
            public final void onFailure(Exception e)
            {
                resultTask.BedCameraResponds(e);
            }
        });

        MapConfirmCanadian(new com.huawei.hmf.tasks.HallNearbyCoercing()
        {
            @Override
            public final void onCanceled()
            {
                resultTask.MemOpaqueMillimeters();
            }
        });

        return resultTask;
    }

    // Hands the finished task to every registered listener, then drops the list.
    public final void StayPatientDeceleration()
    {
        // Only called from the completion methods, which already hold this reentrant lock.
        // Listeners run in registration order while the lock is held; an exception from one
        // propagates, wrapped in RuntimeException if it is checked, and the remaining listeners
        // are not called.
        synchronized (this.PickBurmeseAppending)
        {
            for (com.huawei.hmf.tasks.MileHockeyCertificate<TResult> listener : this.HallNearbyCoercing)
            {
                try
                {
                    listener.PickBurmeseAppending(this);
                }

                catch (RuntimeException e)
                {
                    throw e;
                }

                catch (Exception e2)
                {
                    throw new RuntimeException(e2);
                }
            }
            // UserOuncesTruncates never touches the list again after this, because it sees the
            // task as finished and runs new listeners directly.
            this.HallNearbyCoercing = null;
        }
    }

    public final void ZeroMinuteImmutable(TResult result)
    {
        synchronized (this.PickBurmeseAppending)
        {
            // Example: calling ZeroMinuteImmutable(5) after BedCameraResponds(e) returns here, so
            // the task stays failed with e.
            if (this.MapConfirmCanadian)
            {
                return;
            }
            this.MapConfirmCanadian = true;
            this.EmailStepperEstablishment = result;
            // Waiters are woken before the listeners run, and both happen inside the lock.
            this.PickBurmeseAppending.notifyAll();
            StayPatientDeceleration();
        }
    }

    public final void BedCameraResponds(Exception exception)
    {
        synchronized (this.PickBurmeseAppending)
        {
            if (this.MapConfirmCanadian)
            {
                return;
            }
            this.MapConfirmCanadian = true;
            // A null exception completes the task with no cause, so DoOnlineAllocated then reports
            // success with a null result.
            this.MileHockeyCertificate = exception;
            this.PickBurmeseAppending.notifyAll();
            StayPatientDeceleration();
        }
    }

    public final boolean MemOpaqueMillimeters()
    {
        synchronized (this.PickBurmeseAppending)
        {
            if (this.MapConfirmCanadian)
            {
                // Returns false after any earlier completion, including an earlier cancel, so the
                // caller learns whether this cancel took effect.
                return false;
            }
            this.MapConfirmCanadian = true;
            this.YogaCallerShipment = true;
            this.PickBurmeseAppending.notifyAll();
            StayPatientDeceleration();
            return true;
        }
    }

    @Override
    public final boolean PlaysRestoreThousands() {
        boolean z;
        synchronized (this.PickBurmeseAppending) {
            z = this.MapConfirmCanadian;
        }
        return z;
    }

    @Override
    public final boolean DoOnlineAllocated() {
        boolean z = true;
        synchronized (this.PickBurmeseAppending) {
            // True only when the task is finished, not canceled and has no exception; for example,
            // a canceled task returns false even though it is finished.
            if (!this.MapConfirmCanadian || SerifServiceSurrogate() || this.MileHockeyCertificate != null) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final boolean SerifServiceSurrogate() {
        // Reads the volatile flag without the lock.
        return this.YogaCallerShipment;
    }

    @Override
    public final TResult RanInvalidTerminated() {
        TResult tResult;
        synchronized (this.PickBurmeseAppending) {
            // Does not wait for completion; before completion, or after a cancel, it returns the
            // stored value, which is null unless a success set it.
            if (this.MileHockeyCertificate != null) {
                throw new RuntimeException(this.MileHockeyCertificate);
            }
            tResult = this.EmailStepperEstablishment;
        }
        return tResult;
    }

    @Override
    public final Exception BuyMasterMacedonian() {
        Exception exception;
        synchronized (this.PickBurmeseAppending) {
            exception = this.MileHockeyCertificate;
        }
        return exception;
    }

    @Override
    public final PulseAppearsGranularity<TResult> MapConfirmCanadian(com.huawei.hmf.tasks.HallNearbyCoercing onCanceledListener) {
        // The four single-argument overloads below delegate to the executor versions using the
        // default executor.
        return YogaCallerShipment(AsapLiteralDelegate.YogaCallerShipment(), onCanceledListener);
    }

    @Override
    public final PulseAppearsGranularity<TResult> FrontAdoptedDiagnostic(com.huawei.hmf.tasks.FocusQuotesRestores<TResult> onSuccessListener) {
        return PulseAppearsGranularity(AsapLiteralDelegate.YogaCallerShipment(), onSuccessListener);
    }

    @Override
    public final PulseAppearsGranularity<TResult> TagsChannelArgument(com.huawei.hmf.tasks.TagsChannelArgument onFailureListener) {
        return FocusQuotesRestores(AsapLiteralDelegate.YogaCallerShipment(), onFailureListener);
    }

    @Override
    public final PulseAppearsGranularity<TResult> MileHockeyCertificate(com.huawei.hmf.tasks.FailSomaliOfficial<TResult> onCompleteListener) {
        return HallNearbyCoercing(AsapLiteralDelegate.YogaCallerShipment(), onCompleteListener);
    }

    @Override
    public final PulseAppearsGranularity<TResult> PickBurmeseAppending(Activity activity, com.huawei.hmf.tasks.HallNearbyCoercing onCanceledListener)
    {
        // The same wrapper instance is passed to g.YogaCallerShipment together with the activity
        // and then registered on this task; the three methods below follow the same pattern.
        MapConfirmCanadian<TResult> canceledListener = new MapConfirmCanadian<TResult>(AsapLiteralDelegate.YogaCallerShipment(), onCanceledListener);
        g.YogaCallerShipment(activity, canceledListener);
        return UserOuncesTruncates(canceledListener);
    }

    @Override
    public final PulseAppearsGranularity<TResult> GraySecondsSedentary(Activity activity, com.huawei.hmf.tasks.FocusQuotesRestores<TResult> onSuccessListener)
    {
        FailSomaliOfficial<TResult> successListener = new FailSomaliOfficial<TResult>(AsapLiteralDelegate.YogaCallerShipment(), onSuccessListener);
        g.YogaCallerShipment(activity, successListener);
        return UserOuncesTruncates(successListener);
    }

    @Override
    public final PulseAppearsGranularity<TResult> FailSomaliOfficial(Activity activity, com.huawei.hmf.tasks.TagsChannelArgument onFailureListener)
    {
        HallNearbyCoercing<TResult> failureListener = new HallNearbyCoercing<TResult>(AsapLiteralDelegate.YogaCallerShipment(), onFailureListener);
        g.YogaCallerShipment(activity, failureListener);
        return UserOuncesTruncates(failureListener);
    }

    @Override
    public final PulseAppearsGranularity<TResult> EmailStepperEstablishment(Activity activity, com.huawei.hmf.tasks.FailSomaliOfficial<TResult> onCompleteListener)
    {
        EmailStepperEstablishment<TResult> completeListener = new EmailStepperEstablishment<TResult>(AsapLiteralDelegate.YogaCallerShipment(), onCompleteListener);
        g.YogaCallerShipment(activity, completeListener);
        return UserOuncesTruncates(completeListener);
    }

    @Override
    public final <TContinuationResult> PulseAppearsGranularity<TContinuationResult> PressReusedAccessible(com.huawei.hmf.tasks.EmailStepperEstablishment<TResult, TContinuationResult> continuation)
    {
        // Uses the default executor; AwakePersonExposure and NodesGuidedHorizontally do the same
        // for their executor overloads.
        return AsapLiteralDelegate(AsapLiteralDelegate.YogaCallerShipment(), continuation);
    }

    @Override
    public final <TContinuationResult> PulseAppearsGranularity<TContinuationResult> AwakePersonExposure(FrontAdoptedDiagnostic<TResult, TContinuationResult> successContinuation)
    {
        return BuiltCosmicChildren(AsapLiteralDelegate.YogaCallerShipment(), successContinuation);
    }

    @Override
    public final <TContinuationResult> PulseAppearsGranularity<TContinuationResult> AsapLiteralDelegate(Executor executor, final com.huawei.hmf.tasks.EmailStepperEstablishment<TResult, TContinuationResult> continuation)
    {
        // Unlike BuiltCosmicChildren, the continuation receives the finished task itself, so it
        // also runs when this task failed.
        final TagsChannelArgument<TContinuationResult> resultTask = new TagsChannelArgument<TContinuationResult>();
        HallNearbyCoercing(executor, new com.huawei.hmf.tasks.FailSomaliOfficial<TResult>()
        {
            @Override
            public final void PickBurmeseAppending(PulseAppearsGranularity<TResult> task)
            {
                // A canceled source cancels resultTask without calling the continuation.
                if (task.SerifServiceSurrogate())
                {
                    resultTask.MemOpaqueMillimeters();
                    return;
                }

                try
                {
                    // Whatever the continuation returns, null included, becomes resultTask's
                    // success value; a thrown exception fails resultTask instead.
                    TContinuationResult continuationResult = continuation.PickBurmeseAppending(task);
                    resultTask.ZeroMinuteImmutable(continuationResult);
                }
                catch (Exception e)
                {
                    resultTask.BedCameraResponds(e);
                }
            }
        });

        return resultTask;
    }

    @Override
    public final <TContinuationResult> PulseAppearsGranularity<TContinuationResult> ArrowProcessObstruction(Executor executor,
                                                                                                            final com.huawei.hmf.tasks.EmailStepperEstablishment<TResult, PulseAppearsGranularity<TContinuationResult>> continuation)
    {
        final TagsChannelArgument<TContinuationResult> resultTask = new TagsChannelArgument<TContinuationResult>();
        HallNearbyCoercing(executor, new com.huawei.hmf.tasks.FailSomaliOfficial<TResult>()
        {
            @Override
            public final void PickBurmeseAppending(PulseAppearsGranularity<TResult> task)
            {
                PulseAppearsGranularity<TContinuationResult> continuationTask;
                try
                {
                    // The continuation returns a task that is flattened the same way as in
                    // BuiltCosmicChildren, except that here it also runs for a failed or canceled
                    // source.
                    continuationTask = (PulseAppearsGranularity) continuation.PickBurmeseAppending(task);
                }
                catch (Exception e)
                {
                    resultTask.BedCameraResponds(e);
                    return;
                }

                if (continuationTask == null)
                {
                    resultTask.BedCameraResponds(new NullPointerException("Continuation returned null"));
                    return;
                }

                continuationTask.MileHockeyCertificate(new com.huawei.hmf.tasks.FailSomaliOfficial<TContinuationResult>()
                {
                    @Override
                    public final void PickBurmeseAppending(PulseAppearsGranularity<TContinuationResult> continuationResult)
                    {
                        if (continuationResult.DoOnlineAllocated())
                        {
                            resultTask.ZeroMinuteImmutable(continuationResult.RanInvalidTerminated());
                            return;
                        }

                        if (continuationResult.SerifServiceSurrogate())
                        {
                            resultTask.MemOpaqueMillimeters();
                            return;
                        }

                        resultTask.BedCameraResponds(continuationResult.BuyMasterMacedonian());
                    }
                });
            }
        });

        return resultTask;
    }

    @Override
    public final <TContinuationResult> PulseAppearsGranularity<TContinuationResult> NodesGuidedHorizontally(com.huawei.hmf.tasks.EmailStepperEstablishment<TResult, PulseAppearsGranularity<TContinuationResult>> continuation)
    {
        return ArrowProcessObstruction(AsapLiteralDelegate.YogaCallerShipment(), continuation);
    }

    @Override
    public final <E extends Throwable> TResult HomeRematchMetering(Class<E> exceptionType) throws E
    {
        TResult tResult;
        synchronized (this.PickBurmeseAppending)
        {
            // A null type skips the typed rethrow. For example, with IOException.class and a
            // stored IOException, the caller gets that IOException itself, while any other stored
            // exception is wrapped in a RuntimeException.
            if (exceptionType != null)
            {
                if (exceptionType.isInstance(this.MileHockeyCertificate))
                {
                    throw exceptionType.cast(this.MileHockeyCertificate);
                }
            }

            if (this.MileHockeyCertificate != null)
            {
                throw new RuntimeException(this.MileHockeyCertificate);
            }

            // The result is read without waiting for completion.
            tResult = this.EmailStepperEstablishment;
        }

        return tResult;
    }
}
