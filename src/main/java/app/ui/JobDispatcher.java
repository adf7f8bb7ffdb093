/*
 * Worker loop for a refresher. It runs an optional initial job, then repeatedly takes the next job
 * and runs it, and afterwards reschedules it, requeues it or undoes it. Three sources are drained
 * in a fixed priority: first the counted job list, then pending jobs in a keyed table, then the
 * element queue. Timed jobs are moved into the queue once they are due. takeNextJob reads and
 * changes the queue fields while holding queue.lock, and it sleeps on that lock while all three
 * sources are empty.
 */
package app.ui;

class JobDispatcher implements Runnable {

    /**
     * The associated refresher.
     */
    final Refresher queue;

    /**
     * The job currently processed.
     */
    Command currentJob;

    /**
     * The current job type.
     */
    private int jobType;

    /**
     * Is the runnable stopped?
     */
    public boolean stopped;

    /**
     * Creates a new JobDispatcher object.
     *
     * @param r Associated refresher.
     * @param initialMonitorJob Initial monitor job.
     */
    public JobDispatcher(final Refresher r, final Command initialMonitorJob) {
        queue = r;
        currentJob = initialMonitorJob;
    }

    public void run() {
        if (currentJob != null) {
            // The initial job runs with Dialogs.uiLevel forced to 5; the finally block restores
            // the previous level even when execute throws.
            int oldUILevel = Dialogs.uiLevel;
            Dialogs.uiLevel = 5;
            try {
                currentJob.execute();
            } catch (Exception e) {
                Dialogs.showException(e, false,
                        currentJob.getSource());
            } finally {
                Dialogs.uiLevel = oldUILevel;
            }
            // Undo follows whether or not execute failed, and the field is cleared so the loop
            // starts with no current job.
            currentJob.undo();
            currentJob = null;
        }

        // The flag is checked only between jobs, so a stop takes effect after the running job
        // finishes and takeNextJob has returned.
        while (!stopped) {
            takeNextJob();

            if (Refresher.LOG.isDebugEnabled()) {
                Refresher.LOG.debug("selected (" + jobType + "): " + currentJob);
            }

            switch (jobType) {
            // Type 1: retry stays -1 if execute or getTime throws. A -1 from either path undoes
            // the job; any other value hands it to queue.schedule with that delay.
            case 1:
                long retry = -1;

                try {
                    currentJob.execute();
                    retry = currentJob.getTime();
                } catch (Exception e) {
                    Dialogs.showException(e, false,
                            currentJob.getSource());
                }

                if (retry == -1) {
                    currentJob.undo();
                } else {
                    queue.schedule(currentJob, retry);
                }

                break;

            // Type 2 jobs run once and are undone whether or not execute threw.
            case 2:
                try {
                    currentJob.execute();
                } catch (Exception e) {
                    Dialogs.showException(e, false,
                            currentJob.getSource());
                }

                currentJob.undo();

                break;

            // Type 3: a job that reports itself inactive after running goes back onto the element
            // queue. An active job, or one whose execute threw (active stays true), is undone.
            case 3:
                boolean active = true;

                try {
                    currentJob.execute();
                    active = ((BaseElement) currentJob).isActive();
                } catch (Exception e) {
                    Dialogs.showException(e, false,
                            currentJob.getSource());
                }

                if (!active) {
                    queue
                            .enqueueTask(((BaseElement) currentJob));
                } else {
                    currentJob.undo();
                }

                break;

            // ignore
            }
        }
    }

    /**
     * The emptiness test and the pick both run inside the lock, so the counts and list heads are
     * read and changed together.
     */
    private void takeNextJob() {
        synchronized (queue.lock) {
            // Due timed jobs are moved first so that they count toward the emptiness test below.
            dispatchTimedJobs();

            while ((queue.count == 0) && (queue.queueCount == 0)
                    && (queue.pending.size() == 0)) {
                try {
                    // With no timed job the delay is 0, which makes Object.wait block until it is
                    // notified; otherwise the thread wakes in time for the earliest timed job.
                    long next = nextDelay();

                    if (Refresher.LOG.isDebugEnabled()) {
                        Refresher.LOG.debug(
                                "sleeping: "
                                        + next
                                        + "; "
                                        + "repaint = "
                                        + queue.pending.size()
                                        + "; "
                                        + "numIJ = "
                                        + queue.count
                                        + "timed: "
                                        + queue.describeTimed());
                    }

                    // wait releases queue.lock while sleeping; on waking, due timed jobs are moved
                    // again before the loop rechecks.
                    queue.lock.wait(next);
                    dispatchTimedJobs();
                } catch (InterruptedException e) {
                    e.printStackTrace(System.err);

                    // On interruption the current job is undone and all pending jobs are dropped,
                    // then the wait loop continues.
                    if (currentJob != null) {
                        currentJob.undo();
                        currentJob = null;
                    }

                    queue.pending.clear();
                }
            }

            // Counted jobs come off a singly linked list, so the head and the count must move
            // together.
            if (queue.count > 0) { // IJs before repaints
                jobType = 1;
                currentJob = queue.head;
                queue.head = queue.head.next;

                // If the list runs out while the count still claims more than one job, the
                // mismatch is logged as fatal, but the pick still goes ahead.
                if ((queue.head == null) && (queue.count > 1)) {
                    Refresher.LOG.fatal((Object) (
                            "PANIC because of curJob = "
                                    + currentJob));
                }

                queue.count--;
            } else if (queue.pending.size() > 0) {
                jobType = 2;

                // The first key the table's enumeration yields is taken, so pending jobs have no
                // fixed order among themselves.
                Object key = queue.pending.keys().nextElement();
                currentJob = (Command) queue.pending.get(key);
                queue.pending.remove(key);
            } else if (queue.queueHead != null) {
                // The element queue's next links are cast back to BaseElement, and queueCount is
                // decremented along with the head.
                jobType = 3;
                currentJob = queue.queueHead;
                queue.queueHead = (BaseElement) queue.queueHead.next;
                queue.queueCount--;
            }
        }
    }

    /**
     * Determine how long the refresher may sleep.
     *
     * @return How long the refresher may sleep.
     */
    private long nextDelay() {
        // Example: a timed job due at 1000 ms with the clock at 1005 gives max(-5, 1) = 1, so a
        // late job never turns into the unbounded wait of 0.
        if (queue.timedHead == null) {
            return 0;
        } else {
            return Math.max(queue.timedHead.timestamp
                    - System.currentTimeMillis(), 1);
        }
    }

    /**
     * Dispatch all timed jobs that are due before the current time.
     */
    private void dispatchTimedJobs() {
        // Moves only jobs due strictly before now and stops at the first head that isn't due, so
        // later jobs are reached only if the timed list is kept in timestamp order.
        long now = System.currentTimeMillis();

        while ((queue.timedHead != null)
                && (queue.timedHead.timestamp < now)) {
            Command j = queue.timedHead;
            queue.timedHead = queue.timedHead.next;
            queue.enqueue(j);
        }
    }
}
