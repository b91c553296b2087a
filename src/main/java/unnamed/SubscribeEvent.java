package unnamed;

/**
 * The same events as ProjectEvents (SubscribeEvent.Subscribed is ProjectEvents.Subscribed).
 */
public class SubscribeEvent extends ProjectEvents {
}
