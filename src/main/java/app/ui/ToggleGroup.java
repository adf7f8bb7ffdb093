/*
 * Links a target animation controller to the states of two or three others. select arms the group
 * only when each non-target controller's active flag matches its expected state and the changed
 * controller is one of them; commit then sets the target to its expected state and disarms. For
 * example, with expected states {true, false, true}, first active, second inactive and first
 * changed, select arms the group and commit makes the target active.
 */
package app.ui;

class ToggleGroup {

    ToggleGroup(final AnimationControls owner, final AnimationController first, final boolean firstState, final AnimationController second, final boolean secondState, final AnimationController target, final boolean targetState) {
        this.owner = owner;
        this.armed = false;
        this.controllers=new AnimationController[] {
            first, second, target
        };

        this.states = new boolean[] {
            firstState, secondState, targetState
        };
    }

    ToggleGroup(final AnimationControls owner, final AnimationController first, final boolean firstState, final AnimationController second, final boolean secondState, final AnimationController third, final boolean thirdState, final AnimationController target, final boolean targetState) {
        this.owner = owner;
        this.armed = false;
        this.controllers=new AnimationController[] {
            first, second, third, target
        };

        this.states = new boolean[] {
            firstState, secondState, thirdState, targetState
        };
    }

    // Arms the group when all but the last controller are in their expected state and one of them changed.
    void select(final AnimationController changed) {
        // The last array slot is the target; the loop checks only the slots before it.
        boolean pre_states=true;
        boolean trigger=false;

        // Clears armed first, so a select call that does not match cancels an earlier arming.
        this.armed=false;

        for(int i=0;i<controllers.length-1;i++) {
            pre_states=pre_states&(controllers[i].active==this.states[i]);
            trigger=trigger|(changed == controllers[i]);
        }

        if(pre_states&&trigger) {
            this.armed=true;
        }
    }

    void commit() {
        if(armed)
            controllers[controllers.length-1].setActive(this.states[this.states.length-1]);
        // Disarms even when nothing was set, so each arming allows one commit.
        this.armed=false;
    }

    final AnimationControls owner;
    boolean armed;
    AnimationController[] controllers;
    boolean[] states;
}
