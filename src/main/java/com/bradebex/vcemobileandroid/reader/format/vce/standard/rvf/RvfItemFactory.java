package com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf;

import android.util.Pair;

import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader.DocPropertyRvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader.ImageRvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader.ListMarkerRvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader.TabRvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader.TableRvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader.TextRvfItemReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Class is used to instantiate an instance of the {@link RvfItemReader} according to the provided RVF item type.
 */
public final class RvfItemFactory {

    public static final int LIST_MARKER_RVF_ITEM_TYPE = -11;

    private static final int DOC_PROPERTY_RVF_ITEM_TYPE = -9;
    private static final int TABLE_RVF_ITEM_TYPE = -60;
    private static final int TAB_RVF_ITEM_TYPE = -12;

    private static volatile RvfItemFactory instance;
    /**
     * Pairs are tested in registration order, and the first matching condition wins. The current
     * conditions do not overlap: every non-negative type is text, -3 and -10 are images, and -11,
     * -60, -9 and -12 each map to one reader. A new condition that overlaps an earlier one is
     * never reached for the shared types.
     */
    private static final Collection<Pair<Condition, Class<? extends RvfItemReader>>> implementations;

    static {
        implementations = new ArrayList<Pair<Condition, Class<? extends RvfItemReader>>>();
        registerImplementation(new Condition() {
            @Override
            public boolean apply(int itemType) {
                return itemType >= 0;
            }
        }, TextRvfItemReader.class);
        registerImplementation(new Condition() {
            @Override
            public boolean apply(int itemType) {
                return itemType == -3 || itemType == -10;
            }
        }, ImageRvfItemReader.class);
        registerImplementation(new ConstantCondition(LIST_MARKER_RVF_ITEM_TYPE), ListMarkerRvfItemReader.class);
        registerImplementation(new ConstantCondition(TABLE_RVF_ITEM_TYPE), TableRvfItemReader.class);
        registerImplementation(new ConstantCondition(DOC_PROPERTY_RVF_ITEM_TYPE), DocPropertyRvfItemReader.class);
        registerImplementation(new ConstantCondition(TAB_RVF_ITEM_TYPE), TabRvfItemReader.class);
    }

    public static RvfItemFactory getInstance() {
        RvfItemFactory localInstance = instance;
        if (localInstance == null) {
            synchronized (RvfItemFactory.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new RvfItemFactory();
                }
            }
        }
        return localInstance;
    }

    private RvfItemFactory() {
    }

    /**
     * Registers class implementation for a certain condition.
     *
     * @param condition {@link Condition} on which the implementation class will be applicable
     * @param clazz     implementation class which will be applicable for the provided condition
     */
    private static void registerImplementation(Condition condition, Class<? extends RvfItemReader> clazz) {
        implementations.add(new Pair<Condition, Class<? extends RvfItemReader>>(condition, clazz));
    }

    /**
     * Instantiates {@link RvfItemReader} implementation according to the provided RVF item type.
     *
     * @param itemType RVF item type
     * @return instance of {@link RvfItemReader} implementation
     */
    public RvfItemReader instantiate(int itemType) {
        // A type that no condition matches, e.g. -1, leaves this null and is rejected below with
        // IllegalStateException.
        Class<? extends RvfItemReader> implementationClass = null;
        for (Iterator<Pair<Condition, Class<? extends RvfItemReader>>> i = implementations.iterator(); i.hasNext(); ) {
            Pair<Condition, Class<? extends RvfItemReader>> pair = i.next();
            if (pair.first.apply(itemType)) {
                implementationClass = pair.second;
                break;
            }
        }

        if (implementationClass == null) {
            throw new IllegalStateException(String.format("Unknown RVF item type: %s.", itemType));
        }

        try {
            // A fresh reader is built on every call, so each implementation needs an accessible
            // no-argument constructor. RvfItemResolver keeps one per type to reuse it.
            return implementationClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(String.format("Cannot instantiate RvfItemReader implementation for item type %s", itemType), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(String.format("Cannot instantiate RvfItemReader implementation for item type %s", itemType), e);
        }
    }

    /**
     * Represents condition.
     * Implementations of this interface are used as a key to select suitable class implementation.
     */
    private interface Condition {

        /**
         * @param itemType RVF item type
         * @return true if condition is applicable, otherwise false
         */
        boolean apply(int itemType);
    }

    /**
     * Validates RVF item type.
     */
    private static class ConstantCondition implements Condition {

        private final int expectedType;

        /**
         * @param expectedType expected RVF item type
         */
        ConstantCondition(int expectedType) {
            this.expectedType = expectedType;
        }

        @Override
        public boolean apply(int itemType) {
            return expectedType == itemType;
        }
    }
}
