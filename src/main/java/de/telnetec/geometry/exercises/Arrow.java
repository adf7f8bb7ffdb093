package de.telnetec.geometry.exercises;

/**
 * An arrow of an exercise: the step "to" may start once the step "from" is done.
 */
public class Arrow {
    private final Step from;
    private final Step to;

    public Arrow(Step from, Step to) {
        this.from = from;
        this.to = to;
    }

    public Step getFrom() {
        return from;
    }

    public Step getTo() {
        return to;
    }

    public String toString() {
        // Each step prints through Step.toString, with its kind, index, title and state.
        return from + " -> " + to;
    }
}
