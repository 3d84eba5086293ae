/*
 * Maps a numeric question type code to a Question subclass and builds it by reflection, passing
 * the stream class, type, offset and section ID on to that subclass's constructor. Callers reach
 * it through one lazily created shared instance. The type table is filled once when the class
 * loads and is only read after that.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.question;

import android.util.SparseArray;

import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.lang.reflect.InvocationTargetException;

/**
 * Instantiates instance of the {@link Question} subclass according to the question type.
 */
public final class VceStandardQuestionFactory {

    /**
     * Volatile so that a thread which reads a non-null value in getInstance() also sees a fully
     * constructed object.
     */
    private static volatile VceStandardQuestionFactory instance;
    private static final SparseArray<Class<? extends Question>> implementations;

    static {
        implementations = new SparseArray<Class<? extends Question>>();
        // Types 0 and 1 share one implementation. Type 6 has no entry, so instantiate() throws for
        // it, as it does for any code not put here.
        implementations.put(0, VceStandardChoiceQuestion.class);
        implementations.put(1, VceStandardChoiceQuestion.class);
        implementations.put(2, VceStandardSelectAndPlaceQuestion.class);
        implementations.put(3, VceStandardPointAndShootQuestion.class);
        implementations.put(4, VceStandardCreateTreeQuestion.class);
        implementations.put(5, VceStandardBuildListAndReorderQuestion.class);
        implementations.put(7, VceStandardDropAndConnectQuestion.class);
        implementations.put(8, VceStandardFillInTheBlankQuestion.class);
        implementations.put(9, VceStandardHotAreaQuestion.class);
    }

    public static VceStandardQuestionFactory getInstance() {
        // Double-checked locking: the field is read once into a local, and the lock is taken only
        // while no instance exists. The second read inside the lock stops two racing threads from
        // each creating one.
        VceStandardQuestionFactory localInstance = instance;
        if (localInstance == null) {
            synchronized (VceStandardQuestionFactory.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new VceStandardQuestionFactory();
                }
            }
        }
        return localInstance;
    }

    private VceStandardQuestionFactory() {

    }

    /**
     * Instantiates question implementation.
     *
     * @param streamClass {@link Stream} implementation class
     * @param type        question type
     * @param offset      question offset
     * @param sectionID   question section ID
     * @return instance of {@link Question} subclass
     * @throws RuntimeException         error occurred during the factory method
     */
    public Question instantiate(Class<? extends Stream> streamClass, int type, int offset, int sectionID) {
        // SparseArray.get returns null for an unregistered key, which becomes an exception naming
        // the type.
        Class<? extends Question> implClass = implementations.get(type);
        if (implClass == null) {
            throw new RuntimeException(String.format("Cannot find suitable implementation for question type %s", type));
        }

        try {
            // getConstructor finds only public constructors, so every registered class needs a
            // public (Class, int, int, int) constructor. A failure inside that constructor arrives
            // as InvocationTargetException and, like the other reflection errors below, is
            // rethrown unchecked.
            return implClass.getConstructor(Class.class, int.class, int.class, int.class).newInstance(streamClass, type, offset, sectionID);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
