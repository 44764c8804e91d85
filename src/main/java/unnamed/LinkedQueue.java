package unnamed;

import java.util.Objects;

/**
 * The consumer node is always a valueless dummy. Its next node holds the head element, and a null
 * next means the queue is empty.
 */
public final class LinkedQueue<E> extends AbstractQueueBase<E> {

    public LinkedQueue() {
        // Producer and consumer share one empty node, so peek and poll return null until the first
        // offer.
        Node<E> head = new Node<E>();
        setProducerNode(head);
        setConsumerNode(head);
        head.setNext(null);
    }

    /**
     * Inserts the specified element at the tail of this queue.
     * As the queue is unbounded, this method will never return {@code false}.
     *
     * @return {@code true} (as specified by {@link java.util.Queue#offer})
     * @throws NullPointerException if the specified element is null
     */
    @Override
    public boolean offer(E e) {
        Objects.requireNonNull(e, "null elements not allowed");
        Node<E> n = new Node<E>(e);
        Node<E> t = getProducerNode();
        // Links the new node before moving the producer so the chain from consumer to producer
        // stays unbroken.
        t.setNext(n);
        setProducerNode(n);
        return true;
    }

    /**
     * Retrieves, but does not remove, the head of this queue.
     *
     * @return the head of this queue, or {@code null} if this queue is empty
     */
    @Override
    public E peek() {
        Node<E> h = getConsumerNode();
        Node<E> p = h.getNext();
        return (p == null) ? null : p.getValue();
    }

    /**
     * Retrieves and removes the head of this queue.
     *
     * @return the head of this queue, or {@code null} if this queue is empty
     */
    @Override
    public E poll() {
        Node<E> h = getConsumerNode();
        Node<E> p = h.getNext();
        if (p == null)
            return null;
        // The removed node becomes the new dummy. Clearing its value drops the queue's reference
        // to the element.
        E b = p.getAndClearValue();
        setConsumerNode(p);
        return b;
    }
}
