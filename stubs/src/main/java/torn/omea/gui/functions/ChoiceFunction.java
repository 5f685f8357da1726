/* Stand-in for the maker's torn.omea library (not available): written from its callers. */
package torn.omea.gui.functions;

import torn.omea.gui.ObjectSpace;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ResultUnavailableException;

/** The first function's result where the condition holds, else the second's. */
public class ChoiceFunction<T, R> extends DynamicFunction<T, R> {

    private final ObjectFunctionModel<T, Boolean> condition;
    private final ObjectFunctionModel<T, ? extends R> ifTrue, ifFalse;

    public ChoiceFunction(ObjectFunctionModel<T, Boolean> condition, ObjectFunctionModel<T, ? extends R> ifTrue, ObjectFunctionModel<T, ? extends R> ifFalse) {
        this.condition = condition;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
        condition.addObjectChangesListener(this);
        ifTrue.addObjectChangesListener(this);
        ifFalse.addObjectChangesListener(this);
    }

    public ObjectSpace<T> getParameterSpace() {
        return condition.getParameterSpace();
    }

    public ObjectSpace<R> getResultSpace() {
        return (ObjectSpace<R>) ifTrue.getResultSpace();
    }

    public R getResult(T object) throws ResultUnavailableException {
        return Boolean.TRUE.equals(condition.getResult(object)) ? ifTrue.getResult(object) : ifFalse.getResult(object);
    }
}
