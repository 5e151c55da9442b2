package dtv.event.statistics;

import dtv.event.EventDescriptor;
import dtv.event.EventHandler;
import dtv.event.EventStatistics;
import dtv.event.Eventor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This clas is used to attain some useful statistics about the current
 * Eventor system.
 *
 */
public class TextStatistics extends EventStatistics {

    /**
     * Holds distinct hash codes, not the objects themselves.
     */
    private List<Long> eventors;
    private List<Long> handlers;
    private int depth;


    /**
     * Creates a new TextStatistics object.
     */
    public TextStatistics() {
        super();
    }


    /**
     * Gets the discovered hierarchy depth.
     *
     * @return the depth
     */
    public int getDepth() {
        return depth;
    }

    /**
     * Gets the number of discovered Eventors.
     * @return the eventors
     */
    public int getEventors() {
        return eventors.size();
    }


    /**
     * Gets the number of discovered EventHandlers.
     * @return the handlers
     */
    public int getHandlers() {
        return handlers.size();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void addEventor(EventDescriptor argHier, Eventor argEventor) {
        long hash = argEventor.hashCode();
        // Objects are counted by hash code, so two eventors with equal hashes count once.
        if (!eventors.contains(hash)) {
            eventors.add(hash);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void addHandler(EventDescriptor argHier, EventHandler argHandler) {
        long hash = argHandler.hashCode();
        if (!handlers.contains(hash)) {
            handlers.add(hash);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void addNode(EventDescriptor argHier) {
        int thisDepth = 0;

        StringTokenizer tokens = new StringTokenizer(argHier.getHierarchy(), ".");
        // StringTokenizer skips empty segments, so "a..b" counts 2. A source adds one, giving 3
        // for "a.b" with a source.
        thisDepth = tokens.countTokens();

        if (argHier.getSource() != null) {
            thisDepth++;
        }

        // Depth is the maximum over all nodes seen since beginStats.
        if (thisDepth > depth) {
            depth = thisDepth;
        }
    }


    @Override
    protected void beginStats() {
        // The lists exist only after beginStats, so getEventors and getHandlers must not be called
        // before it. Each run starts from empty counts.
        eventors = new ArrayList<Long>();
        handlers = new ArrayList<Long>();
        depth = 0;
    }


    @Override
    protected void completeStats() {
        // Don't need to do anything
    }

}
