package br.gov.vellavo.diops.financeiro.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.logging.Logger;

/**
 * Only one instance may run. The first process binds a loopback server socket on a port in
 * 44121..44140. Later ones connect, send MENSAGEM and expect RESPOSTA back.
 */
public class InstanceManager {
	
	private static final Logger logger = Logger.getLogger(InstanceManager.class.getName());
	
	private static ServerSocket socket;
	
	private static InstanceListener subListener;
	
	/**
	 * This port is shared static state. It advances when a listener on it gives an unexpected
	 * reply, or when nothing on it can be reached.
	 */
	private static int PORT = 44121;
	private static final int MAX_PORT = 44140;

	private static InetAddress localHost;
	private static final String MENSAGEM = "Who are the Patriots?\n";
	private static final String RESPOSTA = "La Li Lu Le Lo.\n";
	
	private static boolean started;
	private static boolean connected;
	
	private static final boolean ERRO = false;
	
	/**
	 * Tenta registrar a instância nova no servidor local.
	 * 
	 * @return <b>true</b> se esta for a primeira instância, <b>false</b> se outra já existir ou em caso de erro.
	 *
	 */
	public static boolean registerInstance() {
		
		try {
			
			byte[] end = new byte[4];
			end[0] = 127;
			end[3] = 1;
			
			localHost = InetAddress.getByAddress("Localhost", end);
			
		} catch (UnknownHostException e) {
			logger.severe(e.getMessage());
			return ERRO;
		}
		
		// Each pass first tries to own the current port. If that fails, it asks whoever holds the
		// port whether it is this application.
		while ((!started) && (!connected)) {
			
			startServer();
			
			if (started) {
				return true;
			}
			
			startClient();
			
			if (connected) {
				return false;
			}
			
			if (PORT > MAX_PORT) {
				logger.severe("Nenhuma porta dispon\u00c3\u00advel! (44121~44140)");
				break;
			}
			
		}
		
		return false;
		
	}

	/**
	 * Inicia o listener com um socket se a aplicação não existir
	 *
	 */
	private static void startServer() {
		
		// se não existe, abrir um socket para notificar de alguma nova instância
		
		try {
			
			logger.fine("Abrindo novo Servidor em " + PORT + "...");
			
			socket = new ServerSocket(PORT, 20, localHost);
			
			logger.fine("Conectado, escutando novas inst\u00c3\u00a2ncias em: " + localHost + ':' + PORT);
			
			(new InstanceThread()).start();
			
			started = true;
			
		} catch (IOException ex) {
			logger.severe(ex.getLocalizedMessage());
			started = false;
		}
		
	}

	/**
	 * Inicia o cliente que notifica a instância principal
	 *
	 */
	private static void startClient() {
		
		// tentar conectar-se na porta definida para notificar a outra
		// instância
		
		logger.fine("Porta j\u00c3\u00a1 est\u00c3\u00a1 aberta, notificando a primeira inst\u00c3\u00a2ncia...");
		
		try (	Socket conexao = new Socket(localHost, PORT);
				OutputStream saida = conexao.getOutputStream();
				BufferedReader entrada = new BufferedReader(new InputStreamReader(conexao.getInputStream()));
			) {
			
			// escrever para o socket
			saida.write(MENSAGEM.getBytes());
			
			// ler o que se recebeu
			String resposta = entrada.readLine();
			
			logger.fine("Primeira inst\u00c3\u00a2ncia notificada");
			
			// Both sides are trimmed, so line-ending differences do not matter. A connection
			// closed without a reply gives null and counts as no match.
			connected = (resposta != null) && RESPOSTA.trim().equals(resposta.trim());
			
			if (connected) {
				logger.fine("Resposta Correta: \"" + resposta + "\"\n" + "Aplica\u00c3\u00a7\u00c3\u00a3o encerrada.");
			} else {
				logger.fine("Resposta Incorreta: \"" + resposta + '"');
				// Some other program answered on this port, so the next one is tried.
				PORT++;
			}
			
		} catch (IOException ex) {
			logger.severe(ex.getLocalizedMessage());
			connected = false;
			// The port could not be bound nor reached, so the next one is tried.
			PORT++;
		}
		
	}
	
	public static void setListener(InstanceListener listener) {
		subListener = listener;
	}

	private static void fireNewInstance() {
		
		if (subListener != null) {
			subListener.newInstanceCreated();
		}
		
	}

	static class InstanceThread extends Thread {
		
		public InstanceThread() {
			super("Socket Listener");
			// This is a daemon thread, so it never keeps the JVM alive.
			this.setDaemon(true);
		}

		@Override
		public void run() {
			
			// escuta até o socket ser fechado
			while (!socket.isClosed()) {
				
				try (	Socket entrada = socket.accept();
						BufferedReader reader = new BufferedReader(new InputStreamReader(entrada.getInputStream()));
						OutputStream saida = entrada.getOutputStream()
					) {
					
					String recebido = reader.readLine();
					
					if (recebido != null && MENSAGEM.trim().equals(recebido.trim())) {
						
						logger.fine("Nova inst\u00c3\u00a2ncia do programa detectada: \"" + recebido + "\"\nResposta enviada.");
						
						// responder à requisição a avisar que
						// é este mesmo o programa aberto...
						saida.write(RESPOSTA.getBytes());
						// The listener runs on this socket thread, after the reply has been
						// written.
						fireNewInstance();
					} else {
						
						logger.fine("Conex\u00c3\u00a3o desconhecida detectada: \"" + recebido + '"');
						
						saida.write("Rain, rain, go away...".getBytes());
					}
					
				} catch (IOException ex) {
					logger.severe(ex.getLocalizedMessage());
					ex.printStackTrace(System.err);
				}
			}
			
		}

	}
	
}
