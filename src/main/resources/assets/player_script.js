// The bundled player script, used when the remote one can't be loaded. The page is the embed
// player; the app calls checkElements() until it is ready, then runPlayer(), and reads the
// position from the player element. Results go back through the JSInterface bridge.
function checkElements() {
    return document.getElementById('movie_player') != null;
}

function runPlayer() {
    var player = document.getElementById('movie_player');
    if (player == null) {
        JSInterface.playbackError('no player');
        return;
    }
    player.addEventListener('onStateChange', function (state) {
        // 0: the video ended
        if (state === 0) {
            JSInterface.playbackEnd();
        }
    });
    player.addEventListener('onError', function (error) {
        JSInterface.playbackError(String(error));
    });
    player.playVideo();
}
