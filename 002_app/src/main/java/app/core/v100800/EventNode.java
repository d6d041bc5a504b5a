/*
 * Abstract rule-matching node whose state is read and written through accessors synchronized on
 * the node. collectHandlers scans the rule list from getRoot for handler rules that match this
 * node, either directly or inside conditional blocks whose condition holds against the given page
 * info, and wraps them in a Callback2. dispatchResults walks the bindings map, applying a pseudo
 * state to bound handlers whose evaluator succeeds, then restoring the normal state for each name
 * that no binding turned on. collectHandlers, dispatchResults and resolveHandler cast this to
 * EventElement, so instances must be of that type.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EventNode {

	public String status;
	public EventNode parent;
	public NodeHandler handler;
	public String type;
	public String[] params;
	public Map result;
	public CopyOnWriteArrayList listeners;
	public String name;
	public String title;
	public boolean done;
	public boolean ready;
	public ConcurrentHashMap bindings;

	public HandlerBinding binding;

	public BaseWidget owner;
	public ItemHolder scope;
	public int priority;

	/**
	 * Accessors lock on the node, so a value set from one thread is seen by the next synchronized
	 * read on another.
	 */
	public final synchronized boolean isDone() {
		return done;
	}

	public final synchronized void markDone() {
		done = true;
	}

	public final synchronized void setHost(EventElement parent) {
		this.parent = parent;
	}

	public final synchronized void setReady(boolean ready) {
		this.ready = ready;
	}

	public final synchronized String[] getParams() {
		return params;
	}

	public final synchronized String getTitle() {
		return title;
	}

	/**
	 * The title is stored trimmed; a null argument throws NullPointerException.
	 */
	public final synchronized void setTitle(String s) {
		this.title = s.trim();
	}

	public final Callback2 collectHandlers(PageInfo scripts) {
		RuleList nodes = this.getRoot();
        // Stays null unless some rule matches, so Callback2 can receive a null list.
        ArrayList collectedHandlers = null;
        for (int i = 0; i < nodes.size(); i++) {
            RuleNode node = nodes.get(i);
            if (node != null) {
                StatementBlock statementsBlock = node.block;
                if (statementsBlock != null) {
                    for (int j = 0; j < statementsBlock.statements.length; j++) {
                        Statement statement = statementsBlock.statements[j];
                        // Type 4 statements are conditional blocks; the condition is evaluated in
                        // a fresh context over the page info, and every body statement is cast to
                        // HandlerRule, so the body must hold only handler rules.
                        if (statement.getType() == 4) {
                            ConditionalBlock forEachStatement = (ConditionalBlock) statement;
                            EvaluationContext parsingEvaluationHelperElement = new EvaluationContext(null, scripts);
                            Expression iterationExpressionValue = forEachStatement.condition;
                            iterationExpressionValue.evaluate(parsingEvaluationHelperElement);
                            StatementBlock statements = forEachStatement.body;
                            if (statements != null && statements.statements != null && iterationExpressionValue.isTrue()) {
                                int paramsLength = statements.statements.length;
                                for (int k = 0; k < paramsLength; k++) {
                                    HandlerRule handler = (HandlerRule) statements.statements[k];
                                    if (RuleMatcher.matches(handler, this)) {
                                        if (collectedHandlers == null) {
                                            collectedHandlers = new ArrayList();
                                        }
                                        collectedHandlers.add(handler);
                                    }
                                }
							}
                        }
                        // Type 1 statements are handler rules matched directly against this node.
                        if (statement.getType() == 1) {
                            HandlerRule handler = (HandlerRule) statement;
							if (RuleMatcher.matches(handler, this)) {
                                if (collectedHandlers == null) {
                                    collectedHandlers = new ArrayList();
                                }
                                collectedHandlers.add(handler);
                            }
                        }
                    }
                }
            }
        }
        return new Callback2(collectedHandlers, (EventElement) this);
	}

	public final synchronized NodeHandler getTarget() {
		return this.handler;
	}

	public final void dispatchResults(Map map) {
    	// Maps each binding name to whether any binding of that name evaluated true; a TRUE entry
    	// is never reset, so for two bindings named hover, false then true or true then false, the
    	// name ends as TRUE.
    	HashMap<String, Boolean> bosUsedList = new HashMap<>();
		for (Map.Entry p : (Set<Map.Entry>) this.bindings.entrySet()) {

			BindingKey mediation = (BindingKey) p.getKey();
			BindingEntry ruleProcessor = (BindingEntry) p.getValue();
			EventNode handler = ruleProcessor.target;

			if (handler != null) {
				// Walks the results up to the first true one; the outcome is not used
				Iterator i = map.entrySet().iterator();
				while (i.hasNext() && !(Boolean) ((Map.Entry) i.next()).getValue()) {}
			}

			BindingKey ruleKey = ruleProcessor.key;
			BindingEvaluator bos = ruleKey.evaluator;
			HandlerRule rule = ruleProcessor.rule;
			EventNode source = ruleProcessor.source;
			// The evaluator receives the handler even when it is null.
			boolean bosUsed = bos.evaluate(rule, source, handler);

			if (bosUsed) {
				HandlerBinding curruleBinding = ruleProcessor.binding;
				RuleMatcher.apply(source, curruleBinding);
				LinkedHashMap paramsjsonfmt = ParamMapper.toParamMap(curruleBinding);
				// The pseudo state is applied only when the handler and the source's owner both
				// exist; a handler without its own owner instead records status, key text and the
				// parameter map.
				if (handler != null && source.owner != null) {
					handler.result = null;
					handler.type = null;
					BaseWidget handlerOwner = handler.owner;
					if (handlerOwner != null) {
						handlerOwner.applyPseudoState(ruleKey.toString(), paramsjsonfmt);
					} else {
						handler.status = "pseudo";
						handler.type = ruleKey.toString();
						handler.result = paramsjsonfmt;
					}
				}
			}

			String abilityName = mediation.name.toString();
			if (bosUsed) {
				bosUsedList.put(abilityName, Boolean.TRUE);
				continue;
			}
			if (!bosUsedList.containsKey(abilityName)) {
				bosUsedList.put(abilityName, Boolean.FALSE);
			}
			if (!bosUsedList.get(abilityName)) {
				bosUsedList.put(abilityName, Boolean.FALSE);
			}
    	}
    	// Second pass: every name left FALSE clears its handler's result and type and returns it
    	// to the normal state, through its owner when it has one.
    	for (Map.Entry n : (Set<Map.Entry>) this.bindings.entrySet()) {
			String abilityName = ((BindingKey) n.getKey()).name.toString();
			if (!bosUsedList.get(abilityName)) {
				EventNode handler = ((BindingEntry) this.bindings.get(n.getKey())).target;
				if (handler != null) {
					handler.result = null;
					handler.type = null;
					BaseWidget handlerOwner = handler.owner;
					if (handlerOwner != null) {
						handlerOwner.restoreNormalState();
						continue;
					}
					handler.status = "normal";
				}
			}

		}

	}

	/**
	 * Registers on the current target's successors, so getTarget must return non-null first.
	 */
	public final synchronized void addListener(HandlerBinding binding) {
    	this.handler.successors.register(binding);
    }

	public final synchronized HandlerBinding resolveHandler(Callback2 node) {
        return RuleMatcher.resolve((EventElement) this, node);
    }

    /**
     * Supplies the rule list collectHandlers scans; null entries and nodes without a block are
     * skipped.
     */
    public abstract RuleList getRoot();

}
