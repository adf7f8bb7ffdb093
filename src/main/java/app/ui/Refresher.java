package app.ui;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;
import java.util.Hashtable;

/**
 * Job scheduler with a single worker thread.
 * <p>
 * Keeps a queue of pending jobs, a queue of timed jobs ordered by the time
 * they are due, and a queue of tasks. Repaint requests are coalesced so that
 * only one job is kept per target.
 */
public class Refresher {
    static final Logger LOG =
            Logger.getLogger("de.telnetec.kernel.JobScheduler");

    /**
     * Singly linked through next, from head to tail. count is raised on each enqueue and never
     * lowered here.
     */
    Command head;
    private Command tail;
    int count;

    /**
     * Maps each repaint target to its job; while an entry exists, no further job is created for
     * that target.
     */
    Hashtable pending = new Hashtable();

    /**
     * Linked through next and kept sorted by ascending timestamp.
     */
    Command timedHead;

    BaseElement queueHead;
    private BaseElement queueTail;
    int queueCount;

    // lock for all queues; notified when work is added
    final Object lock = new Object();

    private Thread worker;
    private JobDispatcher runner;

    /** true once the worker thread runs; the views paint only then */
    public boolean ready = false;

    /** true while a view paints synchronously (ports.RepaintTask) */
    public boolean repainting = false;

    public Refresher() {
        startWorker(null);
    }

    /**
     * Starts a worker thread that runs the job queue, beginning with the given job.
     */
    private void startWorker(Command current) {
        // start a new worker
        runner = new JobDispatcher(this, current);
        worker = new Thread(runner, "JobExecutor");
        worker.start();
        ready = true;
    }

    /**
     * adds a job to the tail of the job queue.
     */
    public void enqueue(Command job) {
        if (job == null)
            return;

        synchronized(lock) {
            // Cleared so a reused job does not bring its old chain into the queue.
            job.next = null;
            if (head == null) {
                head = job;
                tail = job;
            } else {
                // append to tail
                tail.next = job;
                tail = job;
            }
            count++;
            // notify only in synchronized, since we change some variables here
            lock.notify();
        }
    }

    /**
     *
     * @param delay duration to wait until job will be put to execution queue
     */
    public void schedule(Command job,long delay) {
        synchronized(lock) {
            // set timestamp the job wants to be executed
            job.timestamp=System.currentTimeMillis() + delay;

            // this is the first job
            if (timedHead == null) {
                if (LOG.isEnabled())
                    LOG.log("inserting as only timed in "+delay+"ms: "+job);
                timedHead=job;
                job.next=null;
            } else {
                // search insertion point
                Command f=timedHead;
                Command before=null;

                // find first job after that and insert before that.
                while(f != null && f.timestamp < job.timestamp) {
                    before=f;
                    f=f.next;
                }

                // insert at head and remember as new head
                if (before == null) {
                    if (LOG.isEnabled()) LOG.log("inserting as first: "+job);
                    job.next=timedHead;
                    timedHead=job;
                } else {
                    if (LOG.isEnabled()) LOG.log("inserting into middle "+job);
                    // otherwise insert here
                    job.next=before.next;
                    before.next=job;
                }

                if (LOG.isEnabled()) LOG.log("inserted. timed now: "+describeTimed());
            }

            // we need to interrupt worker for the case that this job needs to
            // be executed before the worker is currently waiting for,
            lock.notify();
        }
    }

    public void enqueueTask(BaseElement t) {
        synchronized(lock) {
            t.next=null;
            if (queueHead == null) {
                queueHead=t;
                queueTail=t;
            } else {
                queueTail.next=t;
                queueTail=t;
            }
            queueCount++;
            lock.notify();
        }
    }

    public void requestRepaint(Dispatcher d) {
        synchronized(lock) {
            // Only the first request per target creates a job and wakes the worker; later requests
            // are coalesced.
            if (pending.get(d) == null) {
                pending.put(d,RepaintAllJob.create(d,this));
                lock.notify();
            }
            if (LOG.isEnabled()) LOG.log("repaint all requested for "+d);
        }
    }

    /**
     * only adds one repaint job for each component
     */
    public void requestRedraw(ViewPort mrw) {
        synchronized(lock) {
            // find out if we need to add a job at all
            if (pending.get(mrw) == null) {
                Command pj=PooledTask.obtain(mrw, this);
                pending.put(mrw,pj);

                if (LOG.isEnabled()) LOG.log(pj+" added for: "+mrw);

                lock.notify();
            } else {
                if (LOG.isEnabled())
                    LOG.log("repainting already requested for "+mrw+", not adding.");
            }
        }
    }

    /** the same as enqueue */
    public void post(Command job) {
        enqueue(job);
    }

    /** the same as requestRepaint */
    public void post(Dispatcher d) {
        requestRepaint(d);
    }

    /** the same as requestRedraw */
    public void post(ViewPort view) {
        requestRedraw(view);
    }

    /** repaints all views of the dispatcher soon (requestRepaint) */
    public void refresh(Dispatcher d) {
        requestRepaint(d);
    }

    /** repaints the view soon (requestRedraw) */
    public void refresh(ViewPort view) {
        requestRedraw(view);
    }

    /** the same as refresh */
    public void repaint(Dispatcher d) {
        requestRepaint(d);
    }

    /** the same as refresh */
    public void update(Dispatcher d) {
        requestRepaint(d);
    }

    /** the same as refresh */
    public void refreshFor(Dispatcher d) {
        requestRepaint(d);
    }

    /**
     * create a nice string summary of the current timed jobs
     */
    final String describeTimed() {
        // Produces "#count" followed by " @timestamp/SimpleClassName" per job, for example "#2
        // @1000/A @1200/B".
        StringBuffer sb=new StringBuffer();
        int i=0;
        Command f=timedHead;
        while(f!=null) {
            String n=f.getClass().getName();
            sb.append(" @").append(f.timestamp).append("/")
                    .append(n.substring(n.lastIndexOf('.') + 1));
            i++;
            f=f.next;
        }
        return "#"+i+sb.toString();
    }

    /**
     * returns a string summary of the current job queue for display.
     */
    public String describeQueue() {
        StringBuffer sb=new StringBuffer();

        int i=0;
        Command f=head;
        while(f != null) {
            sb.append(f.toString()).append(',');
            i++;
            f=f.next;
        }

        // Shows both the number of linked jobs and the running count.
        return "#"+i+"; "+count+": "+sb.toString();
    }

    /** starts working thread if not currently running. */
    public synchronized void ensureRunning() {
        // Synchronized on this, not on lock. A dead worker is replaced and given runner.currentJob
        // to start with.
        if (!worker.isAlive()) {
            startWorker(runner.currentJob);
        }
    }

    /** returns the job count. */
    public int size() { return count; }
}
