// Stand-in for the app's server (stub server): the socket server on 6999 (requests, replies,
// pushes), the resource server on 6060 and the help pages on 6010, with the watches it commands
// played from a data file. For tests and the start; it binds 127.0.0.1 only.
package stubserver;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Use: {@code StubServer server = new StubServer(6999, 6060, 6010, dataFile); server.start(); ...
 * server.stop();} (port 0 picks a free port; the getters give the bound ones). What it keeps lives
 * as long as the object, so stop() then start() is a server going away and coming back. The start
 * class is {@link #main}.
 */
public class StubServer {

	/** Told each SMS code the server sends, as a phone would receive it. */
	public interface SmsListener {
		void onSms(String phone, String code);
	}

	public static final String HOST = "127.0.0.1";

	/** What PUBLIC_DATAS and VERSION_INFO answer; a number above the app's offers the update. */
	public volatile int versionNumber = 11;
	public volatile int updateFlag = 0;
	public volatile String versionDescribe = "";

	private final int socketPortWanted;
	private final int resourcePortWanted;
	private final int helpPortWanted;
	private final Commands commands;
	private final HttpPart http;
	private volatile SmsListener smsListener;
	private EventLoopGroup boss;
	private EventLoopGroup workers;
	private Channel serverChannel;
	private ScheduledExecutorService timer;

	/** Default ports 6999, 6060, 6010 and no watch data. */
	public StubServer() throws IOException {
		this(6999, 6060, 6010, null);
	}

	/** watchData: the data file (format in WatchData and watch-data.txt), or null for none. */
	public StubServer(int socketPort, int resourcePort, int helpPort, File watchData) throws IOException {
		this.socketPortWanted = socketPort;
		this.resourcePortWanted = resourcePort;
		this.helpPortWanted = helpPort;
		this.commands = new Commands(this, WatchData.load(watchData == null ? null : watchData.toPath()));
		this.http = new HttpPart(commands);
	}

	public synchronized void start() throws IOException, InterruptedException {
		if (serverChannel != null) {
			return;
		}
		boss = new NioEventLoopGroup(1);
		workers = new NioEventLoopGroup(1);
		try {
			serverChannel = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
					.option(ChannelOption.SO_REUSEADDR, true)
					.childOption(ChannelOption.TCP_NODELAY, true)
					.childHandler(new ChannelInitializer<SocketChannel>() {
						@Override
						protected void initChannel(SocketChannel ch) {
							ch.pipeline().addLast(new Wire.Decoder(), new Handler());
						}
					}).bind(new InetSocketAddress(HOST, socketPortWanted)).sync().channel();
			http.start(HOST, resourcePortWanted, helpPortWanted);
		} catch (IOException | InterruptedException | RuntimeException e) {
			stop();
			throw e;
		}
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "stub-server-timer");
			t.setDaemon(true);
			return t;
		});
		commands.start(timer);
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.shutdownNow();
			timer = null;
		}
		http.stop();
		if (serverChannel != null) {
			serverChannel.close().syncUninterruptibly();
			serverChannel = null;
		}
		if (workers != null) {
			workers.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
			boss.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
			workers = null;
			boss = null;
		}
		commands.stopped();
	}

	public int socketPort() {
		return ((InetSocketAddress) serverChannel.localAddress()).getPort();
	}

	public int resourcePort() {
		return http.resourcePort();
	}

	public int helpPort() {
		return http.helpPort();
	}

	/** The last SMS code sent to the phone number, or null. */
	public String lastCode(String phone) {
		return commands.lastCode(phone);
	}

	public void setSmsListener(SmsListener listener) {
		this.smsListener = listener;
	}

	/** Loads another watch-data file (same format) into the running server. */
	public void addWatchData(File watchData) throws IOException {
		commands.addData(WatchData.load(watchData.toPath()));
	}

	/** Pushes at once every reminder whose time has not come yet. */
	public void deliverReminders() {
		commands.deliverReminders();
	}

	void smsSent(String phone, String code) {
		SmsListener l = smsListener;
		if (l != null) {
			l.onSms(phone, code);
		}
	}

	private class Handler extends SimpleChannelInboundHandler<Wire.Frame> {
		@Override
		protected void channelRead0(ChannelHandlerContext ctx, Wire.Frame frame) {
			commands.handle(ctx.channel(), frame);
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) throws Exception {
			commands.dropped(ctx.channel());
			super.channelInactive(ctx);
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
			Commands.log("connection error: " + cause);
			ctx.close();
		}
	}

	/** Arguments: [watch-data file] [socket port] [resource port] [help port]. */
	public static void main(String[] args) throws Exception {
		File data = args.length > 0 ? new File(args[0]) : null;
		int socket = args.length > 1 ? Integer.parseInt(args[1]) : 6999;
		int resource = args.length > 2 ? Integer.parseInt(args[2]) : 6060;
		int help = args.length > 3 ? Integer.parseInt(args[3]) : 6010;
		StubServer server = new StubServer(socket, resource, help, data);
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		Commands.log("listening on " + HOST + ":" + server.socketPort() + ", resources :" + server.resourcePort()
				+ ", help :" + server.helpPort());
		Thread.currentThread().join();
	}
}
